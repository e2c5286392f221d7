/*
 * Stand-in for the me.zhanghai.compose.preference library, which no registry serves: the two members
 * that the app calls, written from their callers and backed by the default preferences file.
 */
package me.zhanghai.compose.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role

private class PreferenceState(
    private val preferences: SharedPreferences,
    private val key: String,
    private val state: MutableState<Boolean>
) : MutableState<Boolean> {
    override var value: Boolean
        get() = state.value
        set(value) {
            preferences.edit().putBoolean(key, value).apply()
            state.value = value
        }

    override fun component1() = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}

/**
 * The stored value under [key]; it follows every change of the stored value, whoever writes it.
 */
@Composable
fun rememberPreferenceState(key: String, defaultValue: Boolean): MutableState<Boolean> {
    // This stub reads the preferences file straight from the current context and needs no
    // surrounding provider, unlike the library, whose rememberPreferenceState reads from the
    // preference flow that its ProvidePreferenceLocals supplies.
    val context = LocalContext.current
    val preferences = remember { context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE) }
    val state = remember(key) { mutableStateOf(preferences.getBoolean(key, defaultValue)) }

    DisposableEffect(key) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) state.value = preferences.getBoolean(key, defaultValue)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        onDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    return remember(key) { PreferenceState(preferences, key, state) }
}

@Composable
fun SwitchPreference(
    state: MutableState<Boolean>,
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    summary: (@Composable () -> Unit)? = null
) = ListItem(
    headlineContent = title,
    modifier = modifier.toggleable(state.value, enabled, Role.Switch) { state.value = it },
    leadingContent = icon,
    supportingContent = summary,
    trailingContent = { Switch(checked = state.value, onCheckedChange = null, enabled = enabled) }
)
