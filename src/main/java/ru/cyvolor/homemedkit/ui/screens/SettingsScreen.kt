/*
 * Lists three on-off settings stored under preference keys, each defaulting to false: dynamic
 * colour, compact medicine view and image downloads.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import me.zhanghai.compose.preference.SwitchPreference
import me.zhanghai.compose.preference.rememberPreferenceState
import ru.cyvolor.homemedkit.R

@Composable
fun SettingsScreen() = LazyColumn {
    // The dynamic colour switch is built through SwitchPreferenceItem with its key and default,
    // then applied to the item scope.
    item { SwitchPreferenceItem(Modifier, null, null, "dynamic_color", false)(this) }
    item {
        // The key read by rememberPreferenceState must match wherever the compact-view setting is
        // read.
        SwitchPreference(
            state = rememberPreferenceState("med_comp_view", false),
            title = { Text(text = stringResource(R.string.preference_med_compact_view)) }
        )
    }
    item {
        SwitchPreference(
            state = rememberPreferenceState("download_images", false),
            title = { Text(text = stringResource(R.string.preference_download_images)) }
        )
    }
}

/**
 * Ignores isChecked; the title is the same in both states.
 */
@Composable
fun SwitchPreferenceTitle(isChecked: Boolean) = Text(text = stringResource(R.string.preference_dynamic_color))
