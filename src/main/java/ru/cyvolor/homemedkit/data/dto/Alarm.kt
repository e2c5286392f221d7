/*
 * One scheduled reminder of an intake at an epoch-millisecond trigger; preAlarm marks the early
 * warning.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "alarms")
data class Alarm(
    @PrimaryKey(autoGenerate = true) val alarmId: Long = 0L,
    val intakeId: Long,
    val trigger: Long,
    val preAlarm: Boolean = false
)
