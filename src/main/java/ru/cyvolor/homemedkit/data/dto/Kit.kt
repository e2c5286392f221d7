/*
 * A named medicine kit; Room generates kitId when it is 0.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "kits")
data class Kit(
    @PrimaryKey(autoGenerate = true) val kitId: Long = 0L,
    val title: String
)
