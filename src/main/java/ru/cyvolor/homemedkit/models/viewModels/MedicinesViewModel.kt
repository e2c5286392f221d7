/*
 * Serves the medicine list filtered by kit. The filter dialog changes state.kitId freely, while
 * the list follows appliedKit, which changes only in applyFilter; cancelFilter copies the applied
 * kit back into the dialog.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.states.MedicinesState

class MedicinesViewModel : ViewModel() {
    private val _state = MutableStateFlow(MedicinesState())
    val state: StateFlow<MedicinesState> = _state.asStateFlow()

    // The kit applied to the list, 0 for all kits
    private val appliedKit = MutableStateFlow(0L)

    /**
     * flatMapLatest drops the previous kit's query whenever a new kit is applied.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val medicines: StateFlow<List<Medicine>> = appliedKit
        .flatMapLatest { HomeMeds.database.medicineDAO().getFlow(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun showFilter() = _state.update { it.copy(showFilter = true) }

    fun hideFilter() = _state.update { it.copy(showFilter = false) }

    /**
     * Changes only the dialog's choice, and the list stays as it is until applyFilter.
     */
    fun setFilter(kitId: Long) = _state.update { it.copy(kitId = kitId) }

    fun applyFilter() {
        appliedKit.value = _state.value.kitId
        hideFilter()
    }

    /**
     * Picking kit 3 and then cancelling restores the kit last applied, which is 0 if none was.
     */
    fun cancelFilter() = _state.update { it.copy(kitId = appliedKit.value, showFilter = false) }
}
