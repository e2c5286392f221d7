package ru.cyvolor.homemedkit.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.MainActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.waitFor

@RunWith(RobolectricTestRunner::class)
class MedicineScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The DAO is taken when the test instance is built, from the database that closeDatabase
     * closes after each test.
     */
    private val dao = HomeMeds.database.medicineDAO()

    @After
    fun tearDown() = closeDatabase()

    // A link opens as the expiry notice opens it, in a new task
    private fun start(uri: String? = null) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(uri?.let(Uri::parse))
            .setAction(if (uri == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )

    /**
     * Inserts one medicine directly and returns its id for the link.
     */
    private fun storedMedicine() = dao.add(Medicine(productName = "Aspirin, tablets", prodAmount = 10.0))

    @Test
    fun addedByHandItIsStoredShownAndEdited() {
        start()
        // The unmerged tree is searched, so the text is found even inside a merged clickable
        // parent.
        compose.onNodeWithText("Add manually", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Name").performTextInput("Aspirin, tablets")
        compose.onNodeWithText("Amount").performTextInput("10")
        compose.onNodeWithContentDescription("Save").performClick()

        // The typed "10" is stored as 10.0.
        assertEquals(10.0, dao.getAll().single().prodAmount, 0.0)
        compose.onNodeWithText("Aspirin, tablets").assertExists()
        // After saving, the screen stays on the stored medicine, which now offers Delete.
        compose.onNodeWithText("Delete").assertExists()

        // The amount field shows 10 without a decimal part, which is how it is found here.
        compose.onNodeWithText("10").performTextReplacement("7")
        compose.onNodeWithContentDescription("Save").performClick()
        assertEquals(7.0, dao.getAll().single().prodAmount, 0.0)
    }

    @Test
    fun linkOpensTheMedicineAndAKitMadeThereIsInTheFilter() {
        start("app://medicines/${storedMedicine()}")
        compose.onNodeWithText("Aspirin, tablets").assertExists()

        // Kit sits below the visible part of the form, so it is scrolled to before the tap.
        compose.onNodeWithText("Kit").performScrollTo().performClick()
        compose.onNodeWithText("New kit").performClick()
        // The new kit's name goes into the only text field inside the dialog.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Travel")
        compose.onNodeWithText("OK").performClick()
        // Saving keeps the new kit on the medicine. The following taps open the medicine list's
        // kit filter.
        compose.onNodeWithContentDescription("Save").performClick()
        compose.onNodeWithText("Medicines").performClick()
        compose.onNodeWithText("Kits").performClick()

        // The new kit appears as a selectable filter entry.
        compose.onNode(hasText("Travel") and isSelectable()).assertExists()
    }

    @Test
    fun deletingReturnsToTheListWithoutIt() {
        start("app://medicines/${storedMedicine()}")

        compose.onNodeWithText("Delete").performClick()

        // Deleting goes back to the list, which shows its empty message once loaded.
        compose.waitFor("Nothing found")
        assertEquals(emptyList<Medicine>(), dao.getAll())
    }
}
