package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.Intake

@Dao
interface IntakeDAO {
    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getById(id: Long): Intake?

    @Insert
    fun add(intake: Intake): Long
}
