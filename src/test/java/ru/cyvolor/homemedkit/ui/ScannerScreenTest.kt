/*
 * Robolectric Compose tests of adding a medicine by scanning a code. setUp marks CheckService as
 * online and stores a reply from drugReply under the code "found". scan() clicks Add, takes the
 * activity that was started for a result from the Robolectric shadow, and returns RESULT_OK with
 * the code in Intents.Scan.RESULT. The online test checks that the new medicine opens with its
 * image, and that scanning the same code again shows the duplicate notice. The offline test adds
 * the medicine by hand and checks that the stored cis is the scanned code.
 */
package ru.cyvolor.homemedkit.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.cyvolor.homemedkit.CheckService
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.MainActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.downloadImages
import ru.cyvolor.homemedkit.drawScreen
import ru.cyvolor.homemedkit.drugReply
import ru.cyvolor.homemedkit.waitFor

@RunWith(RobolectricTestRunner::class)
class ScannerScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() {
        // CheckService is reached statically, so this is reset before each test;
        // withoutServiceTheCodeIsAddedByHand sets it to true.
        CheckService.offline = false
        // The key is the same code that both tests pass to scan().
        CheckService.replies["found"] = drugReply("found")
    }

    @After
    fun tearDown() = closeDatabase()

    // The scanner's part: its activity answers with the code
    private fun scan(code: String) {
        // useUnmergedTree finds the text node even when its semantics are merged into a parent.
        compose.onNodeWithText("Add", useUnmergedTree = true).performClick()
        // Waiting for idle lets the click start the scanner activity before the shadow is asked
        // for it.
        compose.waitForIdle()
        val scanner = shadowOf(compose.activity).nextStartedActivityForResult
        // The result is sent back with the intent that was started, so the activity treats it as
        // the answer to its own request.
        shadowOf(compose.activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
    }

    /**
     * NATIVE graphics mode has Robolectric draw real pixels, which the colour count below depends
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun knownCodeOpensTheNewMedicineWithItsImageThenTheDuplicate() {
        downloadImages(true)
        scan("found")
        compose.waitFor("Ibuprofen, tablets 200 mg")
        // On the first scan of a code, the duplicate notice must not appear.
        compose.onNodeWithText("This pack is already in the kit").assertDoesNotExist()
        // The served image is blue, the placeholder red
        val screen = compose.activity.drawScreen()
        // getPixels with a stride of screen.width fills the array row by row, with width × height
        // entries.
        val pixels = IntArray(screen.width * screen.height).also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }
        // Only exact ARGB matches are counted, and more than 100 of them are required.
        assertTrue(pixels.count { it == Color.rgb(21, 101, 192) } > 100)

        // The test goes back to Medicines before it scans the same code a second time.
        compose.onNodeWithText("Medicines").performClick()
        scan("found")
        compose.waitFor("This pack is already in the kit")
        // The duplicate notice is shown together with the medicine that is already stored.
        compose.onNodeWithText("Ibuprofen, tablets 200 mg").assertExists()
    }

    @Test
    fun withoutServiceTheCodeIsAddedByHand() {
        // This overrides the online setting made in setUp, for this test only.
        CheckService.offline = true
        scan("found")
        compose.waitFor("No connection to the check service")

        compose.onNodeWithText("Add manually").performClick()
        compose.onNodeWithText("Name").performTextInput("Aspirin")
        compose.onNodeWithContentDescription("Save").performClick()

        // single() fails unless exactly one medicine was saved, and that medicine must keep the
        // scanned code as its cis even though it was entered by hand.
        assertEquals("found", HomeMeds.database.medicineDAO().getAll().single().cis)
    }
}
