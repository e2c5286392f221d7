package ru.cyvolor.homemedkit

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.data.MedicineDatabase

/** Closes the app's database and forgets it, so that the next test's application opens its own. */
fun closeDatabase() {
    HomeMeds.database.close()
    MedicineDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/** Turns the "Download images" setting on or off. */
fun downloadImages(on: Boolean) = ApplicationProvider.getApplicationContext<Context>().run {
    getSharedPreferences("${packageName}_preferences", 0).edit().putBoolean("download_images", on).commit()
}

/** The activity's window as the screen shows it. */
fun Activity.drawScreen(): Bitmap = window.decorView.let { view ->
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

/** Runs the main looper until [done] holds for the flow's value, five seconds at most. */
/** Waits until a text shows: screens load what they list after their first frame. */
fun ComposeTestRule.waitFor(text: String) =
    waitUntil(timeoutMillis = 5000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun <T> StateFlow<T>.await(done: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + 5000
    while (!done(value)) {
        check(System.currentTimeMillis() < end) { "still $value" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return value
}

/** A found pack's reply: 10 per pack, 3 packs, one image. */
fun drugReply(code: String, category: String = "drugs", checkResult: Boolean = true) =
    """{"codeFounded":true,"checkResult":$checkResult,"category":"$category","cis":"$code","drugsData":{
      "prodDescLabel":"Ibuprofen, tablets 200 mg","expireDate":1861833600000,
      "foiv":{"prodFormNormName":"TABLETS","prodDNormName":"Pain","prodPack1Size":10,"prodPack12":"3"},
      "vidalData":{"phKinetics":"Absorbed quickly","images":["img/ibu.png"]}}}"""

/** The check service for the tests: answers the codes in [replies], and nothing while [offline]. */
object CheckService {
    val replies = mutableMapOf<String, String>()
    var offline = false
    val image = File("stubs/check-service/images/paracetamol.png").readBytes()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                offline -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                request.path!!.startsWith("/img/") -> MockResponse().setBody(Buffer().write(image))
                else -> MockResponse().setBody(
                    replies[request.requestUrl!!.queryParameter("code")] ?: """{"codeFounded":false,"checkResult":false}"""
                )
            }
        }
        start()
    }

    init {
        System.setProperty("check.url", server.url("/").toString())
    }
}
