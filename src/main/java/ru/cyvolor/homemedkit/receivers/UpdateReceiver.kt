/*
 * After the app is updated, rewrites the default shared preferences so that only the listed keys
 * remain, each with its original value and type.
 */
package ru.cyvolor.homemedkit.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            // This name matches the default preferences file.
            val prefsName = "${context.packageName}_preferences"
            val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // The snapshot is read before clear, so the kept values are still available to copy
            // back.
            val prefsDefaultValues = sharedPreferences.all
            val preferencesEditor = sharedPreferences.edit()
            // On apply the editor performs the clear before the puts, so re-added keys survive
            // whatever the call order.
            preferencesEditor.clear()

            // Only these settings survive an app update; everything else is dropped
            val keptKeys = listOf(
                "app_theme", "app_system", "app_view", "med_comp_view", "check_exp_date", "dynamic_color",
                "download_images", "export_import", "kits_group", "language", "last_kit", "sorting_order"
            )

            prefsDefaultValues.forEach { (key, value) ->
                if (key in keptKeys) {
                    // A value of any other type throws before apply, leaving the stored
                    // preferences unchanged.
                    when (value) {
                        is Boolean -> preferencesEditor.putBoolean(key, value)
                        is Float -> preferencesEditor.putFloat(key, value)
                        is Int -> preferencesEditor.putInt(key, value)
                        is Long -> preferencesEditor.putLong(key, value)
                        is String -> preferencesEditor.putString(key, value)
                        is Set<*> -> @Suppress("UNCHECKED_CAST") preferencesEditor.putStringSet(
                            key, value as Set<String>
                        )
                        else -> throw IllegalArgumentException()
                    }
                }
            }
            // apply writes asynchronously and reports no failure to the caller.
            preferencesEditor.apply()
        }
    }
}
