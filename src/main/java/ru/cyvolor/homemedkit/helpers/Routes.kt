/*
 * Navigation routes for type-safe Compose navigation; the fields of the data classes travel as the
 * destinations' arguments.
 */
package ru.cyvolor.homemedkit.helpers

import kotlinx.serialization.Serializable

@Serializable
object Medicines

@Serializable
data class Medicine(val id: Long = 0L, val cis: String = "", val duplicate: Boolean = false)

@Serializable
object Scanner

@Serializable
object Intakes

@Serializable
data class Intake(val intakeId: Long = 0L, val medicineId: Long = 0L)

@Serializable
object Settings
