/*
 * Flags kept as columns of the medicines row through Medicine's @Embedded field.
 */
package ru.cyvolor.homemedkit.data.dto

data class Technical(
    val firebaseUpdate: Boolean = false,
    val notificationsNeeded: Boolean = true
)
