package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalTime

/**
 * interval and period are in days, period -1 is indefinite; startDate and finalDate are in FORMAT_D.
 */
@Entity(tableName = "intakes")
data class Intake(
    @PrimaryKey(autoGenerate = true) val intakeId: Long = 0L,
    val medicineId: Long,
    val amount: Double,
    val interval: Int,
    val foodType: Int,
    val time: List<LocalTime>,
    val period: Int,
    val startDate: String,
    val finalDate: String,
    val fullScreen: Boolean,
    val noSound: Boolean,
    val preAlarm: Boolean
)
