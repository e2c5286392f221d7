/*
 * Starts the application: opens the one shared database and the preferences before any screen or
 * receiver reads them, then schedules the daily expiry check unless one is already pending.
 */
package ru.cyvolor.homemedkit

import android.app.Application
import android.content.Intent
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.receivers.AlarmSetter
import ru.cyvolor.homemedkit.receivers.LocaleReceiver

class HomeMeds : Application() {

    companion object {
        /**
         * Set once in onCreate, and reading it before then throws.
         */
        lateinit var database: MedicineDatabase
            private set
    }

    override fun onCreate() {
        super.onCreate()
        database = MedicineDatabase.getInstance(this)
        Preferences.init(this)
        // The three notification channels, made as a locale change makes them again
        LocaleReceiver().onReceive(this, Intent(Intent.ACTION_LOCALE_CHANGED))
        AlarmSetter(this).checkExpiration(recursive = false)
    }
}
