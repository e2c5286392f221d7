/*
 * Calls each broadcast receiver's onReceive directly and checks the effects on the Room database
 * and on Robolectric's shadow notification and alarm managers. Helpers insert a medicine, then an
 * intake with one alarm, and ring passes that alarm's id in the alarmId extra. Notification
 * actions are fired as pending intents, and the main looper is idled so their receivers run before
 * the asserts. One test answers through IntakeDialogActivity's Compose screen instead.
 */
package ru.cyvolor.homemedkit.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.IntakeDialogActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.FORMAT_D

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = HomeMeds.database
    private val notificationManager = context.getSystemService(NotificationManager::class.java)!!
    private val alarmManager = context.getSystemService(AlarmManager::class.java)!!
    /**
     * The shadows wrap the same managers the receivers reach through the context, so whatever the
     * receivers post or schedule shows up here.
     */
    private val notifications = shadowOf(notificationManager)
    private val alarms = shadowOf(alarmManager)
    /**
     * One hour in milliseconds. The day steps below are built from it.
     */
    private val hour = 3_600_000L

    @After
    fun tearDown() = closeDatabase()

    /**
     * Returns the new medicine's row id. The expiry date is 0 unless one is given.
     */
    private fun medicine(amount: Double, expDate: Long = 0L) = database.medicineDAO().add(
        Medicine(productName = "Ibuprofen, tablets", prodAmount = amount, doseType = "PCS", expDate = expDate)
    )

    /** An alarm of a 2 pcs daily intake at 08:00 that ends on [finalDate]. */
    private fun alarm(medicineId: Long, trigger: Long, preAlarm: Boolean = false, finalDate: LocalDate = LocalDate.now().plusDays(9)): Long {
        // The intake runs 10 days from today. A finalDate in the past makes the alarm below the
        // intake's last one.
        val intakeId = database.intakeDAO().add(
            Intake(
                medicineId = medicineId, amount = 2.0, interval = 1, foodType = -1, time = listOf(LocalTime.of(8, 0)),
                period = 10, startDate = LocalDate.now().format(FORMAT_D), finalDate = finalDate.format(FORMAT_D),
                fullScreen = true, noSound = false, preAlarm = preAlarm
            )
        )
        // Returns the alarm id that ring delivers to the receiver.
        return database.alarmDAO().add(Alarm(intakeId = intakeId, trigger = trigger, preAlarm = preAlarm))
    }

    /**
     * The receiver reads only the alarmId extra, so the intent needs no action or component.
     */
    private fun ring(alarmId: Long) = AlarmReceiver().onReceive(context, Intent().putExtra("alarmId", alarmId))

    @Test
    fun alarmPostsReminderWithAnswersAndSetsTheNextOne() {
        val medicineId = medicine(10.0)
        val trigger = System.currentTimeMillis() + hour
        val alarmId = alarm(medicineId, trigger)

        ring(alarmId)

        // single fails unless exactly one notification was posted.
        val notification = notifications.allNotifications.single()
        assertEquals("channel_intakes", notification.channelId)
        // There are two answers because 10 pcs in stock cover the 2 pcs dose. Taken is at index 0
        // and Not taken at index 1, as used below.
        assertEquals(2, notification.actions.size)
        assertTrue(notification.fullScreenIntent != null)
        // Ringing writes one taken record for this alarm, stamped with the alarm's trigger.
        val taken = database.takenDAO().getAll().single()
        assertEquals(alarmId, taken.alarmId)
        assertEquals(trigger, taken.trigger)
        // For a daily intake, the same alarm row moves 24 hours ahead and is scheduled with
        // AlarmManager at that time.
        assertEquals(trigger + 24 * hour, database.alarmDAO().getByPK(alarmId).trigger)
        assertTrue(alarms.scheduledAlarms.any { it.triggerAtMs == trigger + 24 * hour })

        // The Taken action takes the amount off the stock and closes the reminder
        notification.actions[0].actionIntent.send()
        // send queues the broadcast, and idling the main looper delivers it before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        // The stock drops by the dose: 10 − 2 = 8.
        assertEquals(8.0, database.medicineDAO().getProdAmount(medicineId), 0.0)
        // The record is marked taken and notified, and inFact holds a nonzero value once answered.
        with(database.takenDAO().getAll().single()) { assertTrue(this.taken && notified && inFact > 0) }
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun alarmWithoutEnoughStockOffersNoAnswersAndTheLastOneIsRemoved() {
        // The 1 pc in stock is less than the 2 pcs dose, and the intake ended yesterday.
        val alarmId = alarm(medicine(1.0), System.currentTimeMillis(), finalDate = LocalDate.now().minusDays(1))

        ring(alarmId)

        assertTrue(notifications.allNotifications.single().actions.isNullOrEmpty())
        // Since the final date has passed, the alarm row is deleted instead of being moved on.
        assertEquals(emptyList<Alarm>(), database.alarmDAO().getAll())
    }

    @Test
    fun notTakenOnlyMarksTheRecordNotified() {
        val medicineId = medicine(10.0)
        ring(alarm(medicineId, System.currentTimeMillis() + hour))

        // Firing the second action leaves the stock at 10.
        notifications.allNotifications.single().actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(10.0, database.medicineDAO().getProdAmount(medicineId), 0.0)
        with(database.takenDAO().getAll().single()) { assertTrue(!taken && notified) }
    }

    @Test
    fun dialogTakenAnswersAsTheNotificationDoes() {
        val medicineId = medicine(10.0)
        // The record is inserted directly, with no alarm ringing. The dialog gets the medicine id,
        // the record id and the dose through extras.
        val takenId = database.takenDAO().add(IntakeTaken(0L, medicineId, 1L, 1L, "Ibuprofen", "", 2.0, "PCS", "", 0L))
        val intent = Intent(context, IntakeDialogActivity::class.java)
            .putExtra("id", medicineId).putExtra("takenId", takenId).putExtra("amount", 2.0)

        ActivityScenario.launch<IntakeDialogActivity>(intent).use {
            // The prompt shows the amount as the double 2.0 and the dose type PCS as "pcs".
            compose.onNodeWithText("Ibuprofen: take 2.0 pcs").assertExists()
            compose.onNodeWithText("Taken").performClick()
        }

        // This is checked after the scenario closes. The click answered as the Taken action does:
        // 10 − 2 = 8.
        assertEquals(8.0, database.medicineDAO().getProdAmount(medicineId), 0.0)
        assertTrue(database.takenDAO().getAll().single().taken)
    }

    @Test
    fun preAlarmPostsSilentNotice() {
        val alarmId = alarm(medicine(10.0), System.currentTimeMillis() + hour, preAlarm = true)

        // PreAlarmReceiver reads the same alarmId extra as AlarmReceiver.
        PreAlarmReceiver().onReceive(context, Intent().putExtra("alarmId", alarmId))

        val notification = notifications.allNotifications.single()
        assertEquals("channel_prealarm", notification.channelId)
        // "android.title" is the extras key Notification uses for the title.
        assertEquals("Intake soon", notification.extras.getString("android.title"))
    }

    @Test
    fun expiringMedicinesInStockAreNoticedAndTheNextCheckIsSetEitherWay() {
        val day = 24 * hour
        // Ten days to expiry with stock in hand counts as expiring. The same date with no stock
        // does not count, nor does a medicine 100 days off, which the single notice below
        // confirms.
        val soon = medicine(10.0, System.currentTimeMillis() + 10 * day)
        medicine(0.0, System.currentTimeMillis() + 10 * day)
        medicine(10.0, System.currentTimeMillis() + 100 * day)
        // An expiry check is already scheduled before the receiver runs. Cancelling it makes the
        // count below show only what the receiver sets.
        val check = alarms.peekNextScheduledAlarm()!!
        alarmManager.cancel(check.operation!!)

        ExpirationReceiver().onReceive(context, Intent())

        // The notice is posted with no tag and with the medicine's row id as its id.
        assertNotNull(notifications.getNotification(null, soon.toInt()))
        assertEquals(1, notifications.size())
        // The receiver sets exactly one next check.
        assertEquals(1, alarms.scheduledAlarms.size)

        // No medicine matches once the one in stock is used up
        database.medicineDAO().intakeMedicine(soon, 10.0)
        // cancel matches pending intents by equality, so this also clears the check the first run
        // set.
        alarmManager.cancel(check.operation!!)
        ExpirationReceiver().onReceive(context, Intent())
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun bootSetsEveryAlarmAgainAndMarksRecordsNotified() {
        val medicineId = medicine(10.0)
        val triggers = listOf(System.currentTimeMillis() + hour, System.currentTimeMillis() + 2 * hour)
        triggers.forEach { alarm(medicineId, it) }
        // The record starts unanswered, and boot marks it notified.
        database.takenDAO().add(IntakeTaken(0L, medicineId, 1L, 1L, "Ibuprofen", "", 2.0, "PCS", "", 0L))

        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))

        // Both triggers, one and two hours ahead, must be scheduled again.
        assertTrue(triggers.all { trigger -> alarms.scheduledAlarms.any { it.triggerAtMs == trigger } })
        assertTrue(database.takenDAO().getAll().single().notified)
    }

    @Test
    fun localeChangeMakesTheThreeChannels() {
        // The channels are deleted first, so the receiver has to create all three itself.
        notificationManager.notificationChannels.forEach { notificationManager.deleteNotificationChannel(it.id) }

        LocaleReceiver().onReceive(context, Intent(Intent.ACTION_LOCALE_CHANGED))

        assertEquals(
            setOf("channel_intakes", "channel_prealarm", "channel_expiration"),
            notificationManager.notificationChannels.map { it.id }.toSet()
        )
    }

    @Test
    fun updateKeepsOnlyTheKeptSettings() {
        // This is the default preferences file, the same one downloadImages writes.
        val preferences = context.getSharedPreferences("${context.packageName}_preferences", 0)
        preferences.edit().putBoolean("med_comp_view", true).putString("old_key", "x").commit()

        // The receiver keeps med_comp_view and drops keys outside its list, such as old_key.
        UpdateReceiver().onReceive(context, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))

        assertTrue(preferences.getBoolean("med_comp_view", false))
        assertNull(preferences.getString("old_key", null))
    }
}
