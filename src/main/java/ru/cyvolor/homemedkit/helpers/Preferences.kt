/*
 * Holds the app's SharedPreferences. init must run first, as HomeMeds.onCreate does, and each flag
 * then reads the current stored value, which is false when unset.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.Context
import android.content.SharedPreferences

/**
 * The settings that the code reads, from the default preferences file.
 */
object Preferences {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
    }

    val downloadNeeded: Boolean
        get() = preferences.getBoolean("download_images", false)

    val medCompactView: Boolean
        get() = preferences.getBoolean("med_comp_view", false)
}
