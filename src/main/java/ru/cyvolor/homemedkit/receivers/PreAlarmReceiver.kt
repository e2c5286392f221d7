/*
 * Posts a silent advance notice for an intake alarm, naming the medicine, the amount and the
 * trigger time formatted with FORMAT_H, then removes or resets the alarm as AlarmReceiver does. It
 * records nothing and offers no actions. The notice uses the alarm id as its notification id and
 * times out after half an hour.
 */
package ru.cyvolor.homemedkit.receivers

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.FORMAT_H
import ru.cyvolor.homemedkit.helpers.getDateTime
import ru.cyvolor.homemedkit.helpers.lastAlarm

class PreAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val database = MedicineDatabase.getInstance(context)
        val alarmSetter = AlarmSetter(context)
        val alarmId = intent.getLongExtra("alarmId", 0L)
        // The intake lookup throws if the intake is missing, but a missing medicine is tolerated
        // and its name and dose type print as empty strings.
        val currIntake = database.intakeDAO().getById(database.alarmDAO().getByPK(alarmId).intakeId)!!
        val time = database.alarmDAO().getByPK(alarmId).trigger
        val item = database.medicineDAO().getById(currIntake.medicineId)

        val notificationManager = NotificationManagerCompat.from(context)
        val notification = NotificationCompat.Builder(context, "channel_prealarm")
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setContentTitle(context.getString(R.string.text_intake_prealarm_title))
            .setSilent(true)
            .setSmallIcon(R.drawable.vector_time)
            .setStyle(NotificationCompat.BigTextStyle().bigText(
                context.getString(
                    R.string.text_intake_prealarm_text, item?.productName ?: "", currIntake.amount.toString(),
                    item?.doseType ?: "", time.getDateTime().format(FORMAT_H)
                )
            ))
            .setTimeoutAfter(AlarmManager.INTERVAL_HALF_HOUR)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        notificationManager.notify(alarmId.toInt(), notification)

        // The end check uses the last intake time minus 30 minutes, so a final time of 09:00 is
        // compared as 08:30.
        if (time >= currIntake.finalDate.lastAlarm(currIntake.time.last().minusMinutes(30))) {
            alarmSetter.removeAlarm(alarmId)
        } else {
            alarmSetter.resetAlarm(alarmId)
        }
    }
}
