/*
 * Room access to intakes_taken, one record per reminder: it is marked notified once answered and
 * given its time when the dose is taken.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.IntakeTaken

@Dao
interface TakenDAO {
    @Insert
    fun add(intakeTaken: IntakeTaken): Long

    @Query("SELECT * FROM intakes_taken")
    fun getAll(): List<IntakeTaken>

    @Query("SELECT * FROM intakes_taken ORDER BY `trigger` DESC")
    fun getFlow(): Flow<List<IntakeTaken>>

    @Query("UPDATE intakes_taken SET notified = 1 WHERE takenId = :id")
    fun setNotified(id: Long)

    /**
     * inFact is the moment of taking, and 0 when the record is set back to not taken.
     */
    @Query("UPDATE intakes_taken SET taken = :taken, inFact = :inFact WHERE takenId = :id")
    fun setTaken(id: Long, taken: Boolean, inFact: Long)
}
