/*
 * When the system locale changes, calls createNotificationChannel again for each of the three
 * channel ids used by the intake, pre-alarm and expiration receivers, paired with its description
 * string resource.
 */
package ru.cyvolor.homemedkit.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.createNotificationChannel

class LocaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
            mapOf(
                "channel_intakes" to R.string.channel_intakes_desc,
                "channel_prealarm" to R.string.channel_pre_desc,
                "channel_expiration" to R.string.channel_exp_desc,
            ).forEach { (channelId, description) -> context.createNotificationChannel(channelId, description) }
        }
    }
}
