package ru.cyvolor.homemedkit.models.states

import java.time.LocalTime

/**
 * The texts of the intake's fields; newTime is the time being typed, foodType -1 is none.
 */
data class IntakeState(
    val adding: Boolean = false,
    val editing: Boolean = false,
    val amount: String = "",
    val interval: String = "1",
    val period: String = "",
    val indefinite: Boolean = false,
    val foodType: Int = -1,
    val time: List<LocalTime> = emptyList(),
    val newTime: String = "",
    val fullScreen: Boolean = false,
    val noSound: Boolean = false,
    val preAlarm: Boolean = false,
    val showDialog: Boolean = false
)
