/*
 * Renders one switch row of a settings list. The constructor fixes the preference key, the default
 * value and the optional icon and summary, and invoke binds a remembered preference state to the
 * switch, passing its current checked value to the title, icon and summary.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import me.zhanghai.compose.preference.SwitchPreference
import me.zhanghai.compose.preference.rememberPreferenceState
import ru.cyvolor.homemedkit.ui.theme.isDynamicColorAvailable

class SwitchPreferenceItem(
    private val modifier: Modifier,
    private val icon: (@Composable (isChecked: Boolean) -> Unit)?,
    private val summary: (@Composable (isChecked: Boolean) -> Unit)?,
    private val key: String,
    private val defaultValue: Boolean
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val state = rememberPreferenceState(key, defaultValue)
        // Reading the state through this delegate gives the title, icon and summary lambdas the
        // latest checked value after each toggle.
        val isChecked by state
        SwitchPreference(
            state = state,
            title = { SwitchPreferenceTitle(isChecked = isChecked) },
            modifier = modifier,
            // The switch is only usable where the platform supports dynamic colors
            enabled = isDynamicColorAvailable(),
            icon = if (icon != null) ({ icon(isChecked) }) else null,
            summary = if (summary != null) ({ summary(isChecked) }) else null
        )
    }

}
