/*
 * A record of one dose reminder, with the medicine's name, form, dose type and image stored beside
 * its ids; inFact, taken and notified change once it is answered.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "intakes_taken")
data class IntakeTaken(
    @PrimaryKey(autoGenerate = true) val takenId: Long,
    val medicineId: Long,
    val intakeId: Long,
    val alarmId: Long,
    val productName: String,
    val formName: String,
    val amount: Double,
    val doseType: String,
    val image: String,
    val trigger: Long,
    val inFact: Long = 0L,
    val taken: Boolean = false,
    val notified: Boolean = false
)
