/*
 * A stored medicine: its scanned cis, its names, its remaining prodAmount in doseType units, its
 * expiry in epoch milliseconds and its kit. The fields of technical are embedded as columns of the
 * same row.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "medicines")
data class Medicine(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val kitId: Long = 0L,
    val cis: String = "",
    val productName: String = "",
    val expDate: Long = 0L,
    val prodFormNormName: String = "",
    val prodDNormName: String = "",
    val prodAmount: Double = 0.0,
    val doseType: String = "",
    val phKinetics: String = "",
    val comment: String = "",
    val image: String = "",
    @Embedded val technical: Technical = Technical()
)
