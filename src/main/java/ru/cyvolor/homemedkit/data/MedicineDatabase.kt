/*
 * Declares the Room database of medicines, kits, intakes, alarms and taken records, and hands out
 * one shared instance built on first request from the application context.
 */
package ru.cyvolor.homemedkit.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.cyvolor.homemedkit.data.dao.AlarmDAO
import ru.cyvolor.homemedkit.data.dao.IntakeDAO
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dao.MedicineDAO
import ru.cyvolor.homemedkit.data.dao.TakenDAO
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * Version 1 with no migrations, so changing any entity's columns means raising the version and
 * adding a migration.
 */
@Database(
    entities = [Medicine::class, Kit::class, Intake::class, Alarm::class, IntakeTaken::class],
    version = 1,
    exportSchema = false
)
/**
 * Converters lets Room store fields such as Intake.time, a List of LocalTime.
 */
@TypeConverters(Converters::class)
abstract class MedicineDatabase : RoomDatabase() {
    abstract fun medicineDAO(): MedicineDAO
    abstract fun intakeDAO(): IntakeDAO
    abstract fun alarmDAO(): AlarmDAO
    abstract fun takenDAO(): TakenDAO
    abstract fun kitDAO(): KitDAO

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance that another thread built.
         */
        @Volatile
        private var INSTANCE: MedicineDatabase? = null

        // Screens and receivers query on the main thread, hence allowMainThreadQueries.
        fun getInstance(context: Context): MedicineDatabase = INSTANCE ?: synchronized(this) {
            // Checked again inside the lock, so two threads arriving together still build only one
            // database.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, MedicineDatabase::class.java, "medicines.db")
                .allowMainThreadQueries()
                .build()
                .also { INSTANCE = it }
        }
    }
}
