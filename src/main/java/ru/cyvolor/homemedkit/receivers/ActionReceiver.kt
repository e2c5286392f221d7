/*
 * Reads the takenId, id and amount extras from a reminder's intent, records the answer, and clears
 * the reminder's notification, whose id is the takenId.
 */
package ru.cyvolor.homemedkit.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.data.MedicineDatabase

/**
 * The answer to an intake reminder: the "taken" action is Taken, any other Not taken.
 */
class ActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val database = MedicineDatabase.getInstance(context)
        val takenId = intent.getLongExtra("takenId", 0L)

        if (intent.action == "taken") {
            // Lowers the medicine's stock by the dose and stamps the record as taken now.
            database.medicineDAO().intakeMedicine(intent.getLongExtra("id", 0L), intent.getDoubleExtra("amount", 0.0))
            database.takenDAO().setTaken(takenId, true, System.currentTimeMillis())
        }
        // Runs for either answer, so any answered record is marked notified.
        database.takenDAO().setNotified(takenId)
        NotificationManagerCompat.from(context).cancel(takenId.toInt())
    }
}
