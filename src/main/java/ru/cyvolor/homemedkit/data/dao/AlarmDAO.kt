/*
 * Room queries over the alarms table, used by AlarmSetter and by the intakes screen's schedule.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Alarm

@Dao
interface AlarmDAO {
    @Query("SELECT * FROM alarms WHERE alarmId = :id")
    fun getByPK(id: Long): Alarm

    @Query("SELECT * FROM alarms")
    fun getAll(): List<Alarm>

    @Query("SELECT * FROM alarms WHERE intakeId = :intakeId")
    fun getByIntake(intakeId: Long): List<Alarm>

    /**
     * Only main alarms, soonest first, so pre-alarms stay out of the schedule; `trigger` is quoted
     * because TRIGGER is an SQL keyword.
     */
    @Query("SELECT * FROM alarms WHERE preAlarm = 0 ORDER BY `trigger`")
    fun getFlow(): Flow<List<Alarm>>

    @Insert
    fun add(alarm: Alarm): Long

    @Update
    fun update(alarm: Alarm)

    @Delete
    fun delete(alarm: Alarm)
}
