/*
 * Room access to the kits table: listing every kit, and adding one, which returns its new kitId.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.Kit

@Dao
interface KitDAO {
    @Query("SELECT * FROM kits")
    fun getAll(): List<Kit>

    @Insert
    fun add(kit: Kit): Long
}
