/*
 * Draws one row of taken intakes in a lazy list: the index selects an entry of the map from Long
 * to IntakeTaken lists, which is passed with model to IntakeTaken. Skipping depends only on
 * whether index changed, not on model or list.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

// in file IntakesScreen.kt
class IntakeTakenItems(
    private val model: IntakesViewModel,
    private val list: Map<Long, List<IntakeTaken>>
) :(LazyItemScope,Int,Composer,Int)->Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if (changed and 0x30 == 0) {
            dirty = changed or if (composer.changed(index)) 0x20 else 0x10
        }
        if (dirty and 0x91 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-630776594,
                    dirty,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IntakesScreen.kt:185)")
            }
            // elementAt walks the entry set from the start, so each row costs time linear in its
            // index and rows follow the map's iteration order.
            IntakeTaken(model, list.entries.elementAt(index), composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
