/*
 * After a device boot, marks every stored taken record through setNotified and then passes each
 * stored alarm id to AlarmSetter.setAlarm, so the schedule is rebuilt from the database.
 */
package ru.cyvolor.homemedkit.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.cyvolor.homemedkit.data.MedicineDatabase

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val database = MedicineDatabase.getInstance(context)
            val alarmCollection = database.alarmDAO().getAll()
            val takenCollection = database.takenDAO().getAll()
            val alarmSetter = AlarmSetter(context)

            takenCollection.forEach { database.takenDAO().setNotified(it.takenId) }
            if (alarmCollection.isNotEmpty()) alarmCollection.forEach { alarmSetter.setAlarm(it.alarmId) }
        }
    }
}
