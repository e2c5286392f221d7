/*
 * Holds the intake form's state and turns it into a stored Intake with its alarms. The form starts
 * from the stored intake, or empty in adding mode. Changes go through edit, and validate gates
 * saving. add or update writes the row and asks AlarmSetter for fresh alarms, while update and
 * delete first cancel the old ones.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.FORMAT_D
import ru.cyvolor.homemedkit.helpers.decimalFormat
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.receivers.AlarmSetter

/**
 * The stored intake [intakeId], or a new intake of [medicineId] (intakeId 0).
 */
class IntakeViewModel(intakeId: Long, medicineId: Long, private val alarmSetter: AlarmSetter) : ViewModel() {
    private val database = HomeMeds.database
    private var intake = database.intakeDAO().getById(intakeId)
    /**
     * A new intake uses the medicineId argument; a missing medicine gives an empty Medicine with
     * id 0.
     */
    val medicine = database.medicineDAO().getById(intake?.medicineId ?: medicineId) ?: Medicine()

    /**
     * period shows empty when it is indefinite (negative), and amount drops trailing zeros, so 2.0
     * shows as "2".
     */
    private val _state = MutableStateFlow(intake?.let {
        IntakeState(
            amount = decimalFormat(it.amount), interval = it.interval.toString(), period = if (it.period > 0) it.period.toString() else "",
            indefinite = it.period < 0, foodType = it.foodType, time = it.time, fullScreen = it.fullScreen, noSound = it.noSound,
            preAlarm = it.preAlarm
        )
    } ?: IntakeState(adding = true))
    val state: StateFlow<IntakeState> = _state.asStateFlow()

    // Any change of a stored intake starts editing it
    fun edit(change: IntakeState.() -> IntakeState) = _state.update { it.change().copy(editing = !it.adding) }

    // The same button again takes the food type back
    fun setFoodType(type: Int) = edit { copy(foodType = if (foodType == type) -1 else type) }

    fun showDialog() = _state.update { it.copy(showDialog = true) }

    fun hideDialog() = _state.update { it.copy(showDialog = false) }

    /**
     * Amount and interval must parse above zero, at least one time must be set, and period must be
     * positive unless indefinite; "0.5" passes, while "0" or "" fails.
     */
    fun validate(): Boolean = with(_state.value) {
        (amount.toDoubleOrNull() ?: 0.0) > 0 && (interval.toIntOrNull() ?: 0) > 0 && time.isNotEmpty() &&
            (indefinite || (period.toIntOrNull() ?: 0) > 0)
    }

    fun add() = save()

    /**
     * Old alarms go first, so the new times and interval do not add to the ones already set.
     */
    fun update() {
        removeAlarms()
        save()
    }

    /**
     * Only for a stored intake, since intake is null while adding.
     */
    fun delete() {
        removeAlarms()
        database.intakeDAO().delete(intake!!)
    }

    private fun removeAlarms() = database.alarmDAO().getByIntake(intake!!.intakeId).forEach { alarmSetter.removeAlarm(it.alarmId) }

    // Stores the intake as the fields give it, from its start date (today for a new one), and sets its alarms
    private fun save() = with(_state.value) {
        // Editing keeps the original start date, so alarms keep their place in the interval.
        val startDate = intake?.startDate ?: LocalDate.now().format(FORMAT_D)
        val days = if (indefinite) -1 else period.toInt()
        // The period counts the start day itself, so 7 days end six days after the start; an
        // indefinite intake ends 100 years on.
        val finalDate = LocalDate.parse(startDate, FORMAT_D).run { if (indefinite) plusYears(100) else plusDays(days - 1L) }
        val changed = Intake(
            intakeId = intake?.intakeId ?: 0L, medicineId = medicine.id, amount = amount.toDouble(), interval = interval.toInt(),
            foodType = foodType, time = time, period = days, startDate = startDate, finalDate = finalDate.format(FORMAT_D),
            fullScreen = fullScreen, noSound = noSound, preAlarm = preAlarm
        )
        // A new row gets its generated id before any alarm is made, because each Alarm stores it.
        intake = if (adding) changed.copy(intakeId = database.intakeDAO().add(changed)) else changed.also { database.intakeDAO().update(it) }
        alarmSetter.addAlarms(intake!!)
        _state.update { it.copy(adding = false, editing = false) }
    }
}
