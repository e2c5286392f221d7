/*
 * Checks the tabs of MainActivity's intake area: alarms grouped by day, the intake list in its
 * full and compact forms, the answer history with its toggle, and opening an intake by tap. Two
 * medicines with one intake, one alarm and one taken record each are inserted before every test.
 * Rows come from the database after a screen's first frame, so each expected text is waited for.
 */
package ru.cyvolor.homemedkit.ui

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.MainActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.FORMAT_D
import ru.cyvolor.homemedkit.receivers.AlarmSetter
import ru.cyvolor.homemedkit.waitFor

@RunWith(RobolectricTestRunner::class)
class IntakesScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = HomeMeds.database
    /**
     * The intakes start tomorrow, so their first alarms fall under tomorrow's date header.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @After
    fun tearDown() = closeDatabase()

    // Two intakes that start tomorrow, each with its alarm; a taken record answered and one not
    @Before
    fun setUp() = listOf("Aspirin" to 8, "Ibuprofen" to 20).forEach { (name, hour) ->
        val medicineId = database.medicineDAO().add(Medicine(productName = "$name, tablets", prodAmount = 10.0, doseType = "PCS"))
        val intake = Intake(
            medicineId = medicineId, amount = 1.0, interval = 1, foodType = -1, time = listOf(LocalTime.of(hour, 0)), period = 5,
            startDate = tomorrow.format(FORMAT_D), finalDate = tomorrow.plusDays(4).format(FORMAT_D),
            fullScreen = false, noSound = false, preAlarm = false
        )
        // The intake is copied with the id the insert returned, so the alarms AlarmSetter makes
        // belong to the stored row.
        AlarmSetter(context).addAlarms(intake.copy(intakeId = database.intakeDAO().add(intake)))
        // Only Aspirin's record is notified, so only its toggle is enabled. Ibuprofen's record
        // asks for the reminder to be answered first.
        database.takenDAO().add(
            IntakeTaken(0L, medicineId, 1L, 1L, "$name, tablets", "", 1.0, "PCS", "", 0L, notified = name == "Aspirin")
        )
    }

    private fun tab(title: String) = compose.onNodeWithText(title).performClick()

    /**
     * Waits for each text in turn, up to five seconds each.
     */
    private fun shown(vararg texts: String) = texts.forEach(compose::waitFor)

    @Test
    fun tabsShowAlarmsByDayIntakesAndTheHistoryAndATapOpensAnIntake() {
        tab("Intakes")
        shown(tomorrow.format(FORMAT_D), "Aspirin", "Ibuprofen", "08:00", "20:00")

        tab("List")
        shown("Aspirin", "Ibuprofen", "1 pcs, 1 time a day")
        // med_comp_view switches the list to its compact rows. Leaving for Coming and coming back
        // makes the list show the new setting.
        context.getSharedPreferences("${context.packageName}_preferences", 0).edit().putBoolean("med_comp_view", true).commit()
        tab("Coming")
        tab("List")
        // The compact row keeps the amount but drops the frequency.
        shown("Aspirin", "Ibuprofen", "1 pcs")
        compose.onAllNodesWithText("1 pcs, 1 time a day").assertCountEquals(0)

        tab("History")
        shown("Answer the reminder first", "Not taken")
        // Aspirin's notified record holds the only enabled toggle, so onNode finds exactly one
        // node.
        val answered = compose.onNode(isToggleable() and isEnabled())
        answered.assertIsOff().performClick()
        shown("Taken")
        answered.assertIsOn()
        // The toggle stored taken on the notified record.
        assertTrue(database.takenDAO().getAll().single { it.notified }.taken)

        tab("List")
        // Tapping a list row opens its intake, which shows the medicine's full name.
        compose.onNodeWithText("Ibuprofen").performClick()
        shown("Ibuprofen, tablets")
    }
}
