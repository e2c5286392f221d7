/*
 * Draws one entry of a lazily built intake list: the row index picks an element of items, which is
 * cast to Intake and handed with navigateToIntake to IntakeCard. Change flags for scope and index
 * are merged into a dirty mask first, so an unchanged row can be skipped.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.cyvolor.homemedkit.data.dto.Intake

// in file LazyDsl.kt
class IntakeCardsContent(
    private val items: List<*>,
    private val navigateToIntake: (Long) -> Unit
) :(LazyItemScope,Int,Composer,Int)->Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Scope bits are filled in only when the caller left them unset: 0x04 means changed, 0x02
        // means unchanged.
        if (changed and 0x06 == 0) {
            dirty = changed or if (composer.changed(scope)) 0x04 else 0x02
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // Throws if index is past the end of items or the element is not an Intake.
            val intake = items[index] as Intake
            composer.startReplaceGroup(54258907)
            IntakeCard(intake, navigateToIntake, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
