package ru.cyvolor.homemedkit.models.states

import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * amount and expDate are the texts of their fields, expDate in the MM/yyyy form.
 */
data class MedicineState(
    val medicine: Medicine = Medicine(),
    val amount: String = "",
    val expDate: String = "",
    val adding: Boolean = false,
    val editing: Boolean = false
)
