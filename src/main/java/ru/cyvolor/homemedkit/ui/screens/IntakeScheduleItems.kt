/*
 * Draws one schedule row of a lazy list: the index selects an entry of the map from Long to alarm
 * lists, and that entry goes to IntakeSchedule. Only the index change flag feeds the dirty mask;
 * scope is never checked.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.cyvolor.homemedkit.data.dto.Alarm

// in file IntakesScreen.kt
class IntakeScheduleItems(
    private val list: Map<Long, List<Alarm>>
) :(LazyItemScope,Int,Composer,Int)->Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if (changed and 0x30 == 0) {
            dirty = changed or if (composer.changed(index)) 0x20 else 0x10
        }
        // With changed = 0x80 and an unchanged index, dirty is 0x90, so the row is skipped if the
        // composer is skipping.
        if (dirty and 0x91 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2121345299,
                    dirty,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IntakesScreen.kt:176)")
            }
            IntakeSchedule(list.entries.elementAt(index), composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
