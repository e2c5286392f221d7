/*
 * A Robolectric test used as a launcher. It starts MainActivity, optionally with a deep link from
 * the uri system property, and waits until Compose is idle. It then prints every text node on
 * screen and saves the activity window as a PNG through drawScreen. Native graphics mode lets the
 * drawing produce real pixels for the file.
 */
package ru.cyvolor.homemedkit

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host as the device would: `mvn -q test -Dtest=Launcher [-Duri=app://medicines/1]`.
 * Prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // With no uri property, the activity gets a plain MAIN intent, as if opened from its icon.
        // Otherwise it gets a VIEW intent carrying the link.
        val intent = System.getProperty("uri")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: Intent(Intent.ACTION_MAIN)
        // setClass makes the intent explicit for MainActivity. use closes the scenario once the
        // block ends.
        ActivityScenario.launch<MainActivity>(intent.setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use {
            compose.waitForIdle()
            // The true argument searches the unmerged tree, so texts inside merged parents such as
            // buttons print one by one.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
                .fetchSemanticsNodes().forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
            // onActivity runs the drawing on the activity's thread. The file is opened under
            // target, which has to exist already.
            it.onActivity { activity ->
                File("target/screen.png").outputStream().use { out -> activity.drawScreen().compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
        }
    }
}
