package ru.cyvolor.homemedkit.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.LocalDate
import java.time.ZoneId
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.helpers.FORMAT_D
import ru.cyvolor.homemedkit.helpers.getDateTime

class AlarmSetter(private val context: Context) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)!!
    private val database = MedicineDatabase.getInstance(context)

    // One broadcast per alarm: its id is the request code.
    private fun pendingIntent(alarm: Alarm) = PendingIntent.getBroadcast(
        context,
        alarm.alarmId.toInt(),
        Intent(context, if (alarm.preAlarm) PreAlarmReceiver::class.java else AlarmReceiver::class.java)
            .putExtra("alarmId", alarm.alarmId),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    fun setAlarm(alarmId: Long) {
        val alarm = database.alarmDAO().getByPK(alarmId)
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.trigger, pendingIntent(alarm))
    }

    // The next trigger is the intake's interval, in days, later.
    fun resetAlarm(alarmId: Long) {
        val alarm = database.alarmDAO().getByPK(alarmId)
        val interval = database.intakeDAO().getById(alarm.intakeId)!!.interval.toLong()
        database.alarmDAO().update(alarm.copy(trigger = alarm.trigger.getDateTime().plusDays(interval).toInstant().toEpochMilli()))
        setAlarm(alarmId)
    }

    fun removeAlarm(alarmId: Long) {
        val alarm = database.alarmDAO().getByPK(alarmId)
        alarmManager.cancel(pendingIntent(alarm))
        database.alarmDAO().delete(alarm)
    }

    /**
     * Sets an alarm at each of the intake's times, from its start date on and not in the past, and
     * a pre-alarm 30 minutes before each when the intake asks for one.
     */
    fun addAlarms(intake: Intake) {
        val now = System.currentTimeMillis()
        intake.time.forEach { time ->
            var trigger = LocalDate.parse(intake.startDate, FORMAT_D).atTime(time).atZone(ZoneId.systemDefault())
            while (trigger.toInstant().toEpochMilli() < now) trigger = trigger.plusDays(intake.interval.toLong())
            val alarms = listOfNotNull(
                Alarm(intakeId = intake.intakeId, trigger = trigger.toInstant().toEpochMilli()),
                if (intake.preAlarm) Alarm(
                    intakeId = intake.intakeId, trigger = trigger.minusMinutes(30).toInstant().toEpochMilli(), preAlarm = true
                ) else null
            )
            alarms.forEach { setAlarm(database.alarmDAO().add(it)) }
        }
    }

    /**
     * Schedules the daily expiry check. At start (not recursive) a check already pending stays as
     * it is; ExpirationReceiver always schedules the next one.
     */
    fun checkExpiration(recursive: Boolean) {
        val intent = Intent(context, ExpirationReceiver::class.java)
        val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)
        if (!recursive && pending != null) return
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
}
