package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.decimalFormat
import ru.cyvolor.homemedkit.helpers.inCard
import ru.cyvolor.homemedkit.models.states.MedicineState

/**
 * The stored medicine [id], or a new one (id 0) holding the scanned [cis], if any.
 */
class MedicineViewModel(id: Long, cis: String) : ViewModel() {
    private val dao = HomeMeds.database.medicineDAO()

    private val _state = MutableStateFlow(
        dao.getById(id)?.let { MedicineState(it, decimalFormat(it.prodAmount), inCard(it.expDate)) }
            ?: MedicineState(Medicine(cis = cis), adding = true)
    )
    val state: StateFlow<MedicineState> = _state.asStateFlow()

    // Any change of a stored medicine starts editing it
    fun edit(change: MedicineState.() -> MedicineState) = _state.update { it.change().copy(editing = !it.adding) }

    fun addKit(title: String) {
        val kitId = HomeMeds.database.kitDAO().add(Kit(title = title))
        edit { copy(medicine = medicine.copy(kitId = kitId)) }
    }

    fun save() = _state.update {
        // An expiry that does not parse keeps the stored one; a month's expiry is its last day
        val expDate = runCatching {
            YearMonth.parse(it.expDate, DateTimeFormatter.ofPattern("MM/yyyy")).atEndOfMonth().atStartOfDay(ZoneId.systemDefault())
                .toInstant().toEpochMilli()
        }.getOrDefault(it.medicine.expDate)
        val medicine = it.medicine.copy(prodAmount = it.amount.toDoubleOrNull() ?: 0.0, expDate = expDate)
        val id = if (it.adding) dao.add(medicine) else medicine.id.also { dao.update(medicine) }
        it.copy(medicine = medicine.copy(id = id), adding = false, editing = false)
    }

    fun delete() = dao.delete(_state.value.medicine)
}
