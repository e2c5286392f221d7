package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.Alarm

@Dao
interface AlarmDAO {
    @Query("SELECT * FROM alarms WHERE alarmId = :id")
    fun getByPK(id: Long): Alarm

    @Query("SELECT * FROM alarms")
    fun getAll(): List<Alarm>
}
