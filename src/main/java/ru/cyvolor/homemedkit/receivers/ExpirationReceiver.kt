package ru.cyvolor.homemedkit.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase

class ExpirationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val database = MedicineDatabase.getInstance(context).medicineDAO()

        // The first, fifth and eighth components are read as id, expiration and amount.
        // INTERVAL_DAY * 30 is 2,592,000,000 ms, so an expiration at now plus 29 days passes and
        // one at now plus 31 days does not.
        database.getAll().forEach { (id, _, _, _, expiration, _, _, amount) ->
            if (expiration < System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 30 && amount > 0) {
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.notify(
                    id.toInt(),
                    NotificationCompat.Builder(context, "channel_expiration")
                        .setAutoCancel(true)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)
                        .setContentIntent(
                            TaskStackBuilder.create(context)
                                .addNextIntentWithParentStack(
                                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("app://medicines/$id"))
                                )
                                .getPendingIntent(
                                    id.toInt(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                        )
                        .setContentText(context.getString(R.string.text_expire_soon, database.getProductName(id)))
                        .setContentTitle(context.getString(R.string.text_attention))
                        .setSmallIcon(R.drawable.vector_time)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .build()
                )
            }
        }
        AlarmSetter(context).checkExpiration(recursive = true)
    }
}
