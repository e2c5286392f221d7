/*
 * Draws one entry of a lazily built intake list as an IntakeItem followed by a horizontal divider,
 * both inside one replace group. The row's element is found by index in items and cast to Intake,
 * and the scope and index change flags decide whether the row can be skipped.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.data.dto.Intake

// in file LazyDsl.kt
class IntakeItemsContent(
    private val items: List<*>,
    private val navigateToIntake: (Long) -> Unit
) :(LazyItemScope,Int,Composer,Int)->Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        if (changed and 0x06 == 0) {
            dirty = changed or if (composer.changed(scope)) 0x04 else 0x02
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skips only when the force bit is clear, scope and index are both marked unchanged and
        // bit 0x80 is set. With changed = 0x80 and neither changed, dirty becomes 0x92 and the row
        // is skipped; with changed = 0 it becomes 0x12 and the row is redrawn.
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val intake = items[index] as Intake
            composer.startReplaceGroup(53946086)
            IntakeItem(intake, navigateToIntake, composer, 0)
            // default mask 7: modifier, thickness and color all take their defaults
            HorizontalDivider(Modifier, 0.dp, Color(0UL), composer, 0, 7)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
