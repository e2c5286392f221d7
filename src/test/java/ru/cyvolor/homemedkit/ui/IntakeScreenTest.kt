/*
 * Walks the intake editor in MainActivity through create, edit and delete. At each step it checks
 * the Room rows and the alarms scheduled with AlarmManager. The editor is reached from a medicine
 * deep link, and back navigation from it is checked to land on the medicine list.
 */
package ru.cyvolor.homemedkit.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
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
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.MainActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.waitFor

@RunWith(RobolectricTestRunner::class)
class IntakeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = HomeMeds.database
    /**
     * This shadow counts every alarm the app has scheduled, the expiry check included.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @After
    fun tearDown() = closeDatabase()

    private fun save() = compose.onNodeWithContentDescription("Save")

    /**
     * The form scrolls, so the label is brought into view first. onNode fails unless exactly one
     * scrollable node matches.
     */
    private fun field(label: String): SemanticsNodeInteraction {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        return compose.onNodeWithText(label)
    }

    @Test
    fun intakeIsCreatedWithItsAlarmsEditedAndDeleted() {
        val medicineId = database.medicineDAO().add(Medicine(productName = "Aspirin, tablets", prodAmount = 10.0))
        // NEW_TASK with CLEAR_TASK opens the link in a fresh task.
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("app://medicines/$medicineId")).setClass(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        // Back from the intake screen skips the medicine and lands on the list
        compose.onNodeWithText("Take medicine").performClick()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The intake screen is gone right after back is pressed.
        compose.onNodeWithText("Take medicine").assertDoesNotExist()
        // The list fills only after its first frame, so the test waits before tapping.
        compose.waitFor("Aspirin")
        compose.onNodeWithText("Aspirin").performClick()
        compose.onNodeWithText("Take medicine").performClick()

        compose.onNodeWithText("Amount").performTextInput("1")
        compose.onNodeWithText("Period, days").performTextInput("5")
        // Amount and period alone are not enough: Save stays disabled until a time is added.
        save().assertIsNotEnabled()
        listOf("08:00", "20:00").forEach {
            field("Time, HH:mm").performTextInput(it)
            compose.onNodeWithText("Add").performClick()
        }
        // The 30-minute reminder gives every time an extra early alarm.
        field("Reminder 30 minutes before").performClick()
        save().assertIsEnabled().performClick()

        // The first intake in a fresh database gets id 1.
        val intake = database.intakeDAO().getById(1L)!!
        assertEquals(medicineId, intake.medicineId)
        // Two times with early reminders give four alarm rows, two normal and two early. Sorting
        // puts false first.
        assertEquals(listOf(false, false, true, true), database.alarmDAO().getAll().map { it.preAlarm }.sorted())
        // Beside the expiry check
        assertEquals(5, alarms.scheduledAlarms.size)

        // Replacing the amount updates the same intake row and keeps its four alarms instead of
        // adding more.
        field("Amount").performTextReplacement("2")
        save().performClick()
        assertEquals(2.0, database.intakeDAO().getById(1L)!!.amount, 0.0)
        assertEquals(4, database.alarmDAO().getAll().size)

        // Three taps are needed: the Delete icon, the Delete text, then the Delete inside the
        // dialog, which is told apart by its dialog ancestor.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        assertEquals(null, database.intakeDAO().getById(1L))
        assertEquals(0, database.alarmDAO().getAll().size)
        // After the intake's four alarms are cancelled, only the expiry check stays scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
