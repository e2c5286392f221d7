/*
 * Room queries over the intakes table: IntakeViewModel loads, adds, updates and deletes single
 * intakes, and IntakesViewModel watches them all.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Intake

@Dao
interface IntakeDAO {
    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getById(id: Long): Intake?

    @Query("SELECT * FROM intakes")
    fun getFlow(): Flow<List<Intake>>

    /**
     * Returns the generated intakeId, which save copies into the Intake before it sets alarms.
     */
    @Insert
    fun add(intake: Intake): Long

    @Update
    fun update(intake: Intake)

    @Delete
    fun delete(intake: Intake)
}
