/*
 * Handles a fired intake alarm: it resolves the alarm to its intake and medicine, stores a taken
 * record, posts a reminder and then removes or resets the alarm. The new record's id serves as the
 * notification id and the request code. It also travels as the takenId extra to ActionReceiver and
 * IntakeDialogActivity. Whether stock covers one dose decides if the Taken and Not taken actions
 * (on phone and wearable) and the optional full-screen dialog are attached; the record is written
 * either way.
 */
package ru.cyvolor.homemedkit.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.IntakeDialogActivity
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.helpers.lastAlarm
import ru.cyvolor.homemedkit.helpers.shortName

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val database = MedicineDatabase.getInstance(context)
        val alarmSetter = AlarmSetter(context)
        val medicineDAO = database.medicineDAO()
        val intakeDAO = database.intakeDAO()
        val alarmDAO = database.alarmDAO()

        // A missing extra yields 0L, which is still looked up as an alarm key.
        val alarmId = intent.getLongExtra("alarmId", 0L)
        val intakeId = alarmDAO.getByPK(alarmId).intakeId
        // The double-bang operators throw if the alarm points at an intake that no longer exists,
        // or the intake at a deleted medicine, ending the broadcast with nothing recorded.
        val currIntake = intakeDAO.getById(intakeId)!!
        val itemId = currIntake.medicineId
        val currItem = medicineDAO.getById(itemId)!!
        val time = alarmDAO.getByPK(alarmId).trigger
        // Compares the whole stock against one dose. With 1 unit left and a dose of 2 the check is
        // false, so the reminder shows only the shortage text.
        val isEnoughAmount = medicineDAO.getProdAmount(itemId) >= currIntake.amount

        // Passing 0L as the first field leaves the id to the database, and add returns it; name,
        // form, dose type and image are taken from the medicine as it is at this moment.
        val takenId = database.takenDAO().add(
            IntakeTaken(
                0L,
                itemId,
                intakeId,
                alarmId,
                currItem.productName,
                currItem.prodFormNormName,
                currIntake.amount,
                currItem.doseType,
                currItem.image,
                time
            )
        )
        val actionReceiver = Intent(context, ActionReceiver::class.java)
            .putExtra("id", itemId)
            .putExtra("takenId", takenId)
            .putExtra("amount", currIntake.amount)
        // This PendingIntent has no action. The Taken one below is made from a copy with an action.
        val pendingReceiverIntent = PendingIntent.getBroadcast(
            context, takenId.toInt(), actionReceiver, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // It has the same request code as pendingReceiverIntent. Only the "taken" action
        // tells the two apart, since intent matching ignores extras.
        val pendingActionIntent = PendingIntent.getBroadcast(
            context, takenId.toInt(), Intent(actionReceiver).setAction("taken"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val takenAction = NotificationCompat.Action.Builder(
            R.drawable.vector_time, context.getString(R.string.intake_text_taken), pendingActionIntent
        ).build()
        val notTakenAction = NotificationCompat.Action.Builder(
            R.drawable.vector_time, context.getString(R.string.intake_text_not_taken), pendingReceiverIntent
        ).build()

        val notificationManager = NotificationManagerCompat.from(context)
        val notification = NotificationCompat.Builder(context, "channel_intakes").apply {
            if (isEnoughAmount) {
                addAction(takenAction)
                addAction(notTakenAction)
                if (currIntake.fullScreen) {
                    val fullScreenIntent = Intent(context, IntakeDialogActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", itemId)
                        .putExtra("takenId", takenId).putExtra("amount", currIntake.amount)
                    val fullScreenPendingIntent = PendingIntent.getActivity(
                        context, takenId.toInt(), fullScreenIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    setFullScreenIntent(fullScreenPendingIntent, true)
                }
            }
            setAutoCancel(false)
            setCategory(NotificationCompat.CATEGORY_REMINDER)
            setContentTitle(context.getString(R.string.text_do_intake))
            // Dismissing the notification sends the same broadcast as the Not taken button.
            setDeleteIntent(pendingReceiverIntent)
            setSilent(currIntake.noSound)
            setSmallIcon(R.drawable.vector_time)
            setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(
                if (isEnoughAmount) R.string.text_intake_time
                else R.string.text_intake_amount_not_enough,
                shortName(currItem.productName), currIntake.amount,
                context.getString(DoseTypes.getTitle(currItem.doseType))
            )))
            // 600000 ms is ten minutes, after which the notification is withdrawn.
            setTimeoutAfter(600000L)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
        val wearableExtender = NotificationCompat.WearableExtender().apply {
            if (isEnoughAmount) {
                addAction(takenAction)
                addAction(notTakenAction)
            }
            setContentIntentAvailableOffline(false)
        }
        // The Long row id is narrowed to Int here, as it is for the request codes; a later
        // reminder gets a new record and so its own notification.
        notificationManager.notify(takenId.toInt(), notification.extend(wearableExtender).build())

        // Once the trigger reaches what lastAlarm returns for the final date and the last time of
        // day, the alarm goes to removeAlarm; any earlier trigger goes to resetAlarm.
        if (time >= currIntake.finalDate.lastAlarm(currIntake.time.last())) {
            alarmSetter.removeAlarm(alarmId)
        } else {
            alarmSetter.resetAlarm(alarmId)
        }
    }
}
