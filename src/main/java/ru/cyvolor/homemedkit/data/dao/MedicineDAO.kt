/*
 * Room queries over the medicines table. Single-column reads serve callers that need one value,
 * and a kit-filtered flow feeds the list screen.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Medicine

@Dao
interface MedicineDAO {
    @Query("SELECT cis FROM medicines")
    fun getAllCis(): List<String>

    @Query("SELECT id FROM medicines WHERE cis = :cis")
    fun getIdByCis(cis: String): Long

    /**
     * Returns the new row's id, which MedicineViewModel.save writes back into its state.
     */
    @Insert
    fun add(medicine: Medicine): Long

    @Update
    fun update(medicine: Medicine)

    @Delete
    fun delete(medicine: Medicine)

    @Query("SELECT * FROM medicines WHERE id = :id")
    fun getById(id: Long): Medicine?

    @Query("SELECT * FROM medicines")
    fun getAll(): List<Medicine>

    // Kit 0 is every kit
    @Query("SELECT * FROM medicines WHERE :kitId = 0 OR kitId = :kitId")
    fun getFlow(kitId: Long): Flow<List<Medicine>>

    /**
     * prodAmount is the stock, which intakeMedicine lowers by each dose taken.
     */
    @Query("SELECT prodAmount FROM medicines WHERE id = :id")
    fun getProdAmount(id: Long): Double

    @Query("SELECT productName FROM medicines WHERE id = :id")
    fun getProductName(id: Long): String

    /**
     * Reads the kits table even though it sits in this DAO; returns null when no kit has that id.
     */
    @Query("SELECT title FROM kits WHERE kitId = :kitId")
    fun getKitTitle(kitId: Long): String?

    @Query("UPDATE medicines SET prodAmount = prodAmount - :amount WHERE id = :id")
    fun intakeMedicine(id: Long, amount: Double)
}
