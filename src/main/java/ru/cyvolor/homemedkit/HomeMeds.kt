package ru.cyvolor.homemedkit

import android.app.Application
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.Preferences

class HomeMeds : Application() {

    companion object {
        lateinit var database: MedicineDatabase
            private set
    }

    override fun onCreate() {
        super.onCreate()
        database = MedicineDatabase.getInstance(this)
        Preferences.init(this)
    }
}
