/*
 * Drives ScannerViewModel.fetchData against the test CheckService and checks what each reply leads
 * to: a stored medicine, a duplicate, an error or no network. It also checks whether the pack
 * image is downloaded. Each lookup gets a fresh model and blocks until its response leaves Default
 * and Loading. The shared database is closed and forgotten after every test.
 */
package ru.cyvolor.homemedkit.models

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.CheckService
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.await
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.downloadImages
import ru.cyvolor.homemedkit.drugReply
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.models.viewModels.ScannerViewModel

@RunWith(RobolectricTestRunner::class)
class ScannerViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // CheckService is one object shared by all tests, so its offline flag and the "found"
        // reply are reset before each test.
        CheckService.offline = false
        CheckService.replies["found"] = drugReply("found")
    }

    @After
    fun tearDown() = closeDatabase()

    /**
     * Runs one lookup and returns its first final response. await fails if none arrives within
     * five seconds.
     */
    private fun fetch(code: String): Response {
        val model = ScannerViewModel()
        model.fetchData(context, code)
        return model.response.await { it != Response.Default && it != Response.Loading }
    }

    @Test
    fun foundCodeIsStoredOnceThenReportedAsDuplicate() {
        val success = fetch("found") as Response.Success

        val medicine = HomeMeds.database.medicineDAO().getById(success.id)!!
        assertEquals("found", medicine.cis)
        assertEquals("Ibuprofen, tablets 200 mg", medicine.productName)
        assertEquals(1861833600000L, medicine.expDate)
        assertEquals("TABLETS", medicine.prodFormNormName)
        assertEquals("Pain", medicine.prodDNormName)
        assertEquals("Absorbed quickly", medicine.phKinetics)
        // The reply gives 10 per pack and prodPack12 "3", which are stored as 10 × 3 = 30.
        assertEquals(30.0, medicine.prodAmount, 0.0)
        // A second scan of the same code gives Duplicate with the first record's id and adds no
        // row.
        assertEquals(Response.Duplicate(success.id), fetch("found"))
        assertEquals(1, HomeMeds.database.medicineDAO().getAll().size)
    }

    @Test
    fun refusedCodesGiveError() {
        // A category other than drugs and a false checkResult are both refused. "unknown" gets the
        // server's default not-found reply.
        CheckService.replies["other"] = drugReply("other", category = "cosmetics")
        CheckService.replies["unchecked"] = drugReply("unchecked", checkResult = false)

        assertEquals(Response.Error, fetch("other"))
        assertEquals(Response.Error, fetch("unchecked"))
        assertEquals(Response.Error, fetch("unknown"))
        assertEquals(emptyList<Any>(), HomeMeds.database.medicineDAO().getAll())
    }

    @Test
    fun noServiceOffersTheCode() {
        CheckService.offline = true

        // DISCONNECT_AT_START makes the request fail, which the model reports as NoNetwork
        // carrying the scanned code.
        assertEquals(Response.NoNetwork("found"), fetch("found"))
    }

    @Test
    fun imageIsDownloadedOnlyWhenAsked() {
        val withoutImage = fetch("found") as Response.Success
        // Without downloadImages turned on, the image column stays empty and no file is written.
        assertEquals("", HomeMeds.database.medicineDAO().getById(withoutImage.id)!!.image)
        assertFalse(File(context.filesDir, "ibu").exists())

        downloadImages(true)
        CheckService.replies["second"] = drugReply("second")
        val withImage = fetch("second") as Response.Success

        // The stored image name is the reply's path img/ibu.png without folder or extension,
        // "ibu". It is also the file name under filesDir.
        assertEquals("ibu", HomeMeds.database.medicineDAO().getById(withImage.id)!!.image)
        assertEquals(CheckService.image.toList(), File(context.filesDir, "ibu").readBytes().toList())
    }
}
