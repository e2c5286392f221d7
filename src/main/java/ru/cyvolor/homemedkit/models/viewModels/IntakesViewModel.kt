/*
 * Exposes the intakes, the upcoming alarms and the taken history as state flows for the intakes
 * screen. Each flow stops its database query five seconds after its last collector leaves.
 */
package ru.cyvolor.homemedkit.models.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.helpers.getDateTime

class IntakesViewModel : ViewModel() {
    private val database = HomeMeds.database

    val intakes: StateFlow<List<Intake>> = database.intakeDAO().getFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // The coming alarms and the taken history, grouped by the epoch day of their trigger
    val schedule: StateFlow<Map<Long, List<Alarm>>> = database.alarmDAO().getFlow()
        .map { alarms -> alarms.groupBy { it.trigger.getDateTime().toLocalDate().toEpochDay() } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Newest first, as TakenDAO orders them, and groupBy keeps that order inside each day.
     */
    val taken: StateFlow<Map<Long, List<IntakeTaken>>> = database.takenDAO().getFlow()
        .map { records -> records.groupBy { it.trigger.getDateTime().toLocalDate().toEpochDay() } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Marking taken stamps the current time, and unmarking sets inFact back to 0; unlike
     * ActionReceiver, this leaves the medicine's stock unchanged.
     */
    fun setTaken(takenId: Long, taken: Boolean) =
        database.takenDAO().setTaken(takenId, taken, if (taken) System.currentTimeMillis() else 0L)
}
