/*
 * Picks the Material 3 color scheme the app's composables are drawn with and wraps the given
 * content in it. The stored "dynamic_color" preference and the system dark setting choose between
 * the wallpaper-based schemes and the stock light or dark ones.
 */
package ru.cyvolor.homemedkit.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import me.zhanghai.compose.preference.rememberPreferenceState

/**
 * Dynamic color schemes need Android 12 (API 31, S) or later. Below that, this is false whatever
 * the preference holds.
 */
fun isDynamicColorAvailable() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // This is read as preference state, so changing the setting recomposes the theme. It is false
    // while the key was never stored.
    val dynamicColor by rememberPreferenceState("dynamic_color", false)
    val dark = isSystemInDarkTheme()

    MaterialTheme(
        colorScheme = when {
            // Example: with the preference on, API 30 and a dark system, this branch fails and the
            // stock dark scheme is used.
            dynamicColor && isDynamicColorAvailable() ->
                if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            dark -> darkColorScheme()
            else -> lightColorScheme()
        },
        content = content
    )
}
