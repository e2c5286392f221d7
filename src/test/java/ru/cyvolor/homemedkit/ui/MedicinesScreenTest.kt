/*
 * Robolectric Compose tests that start MainActivity, put kits and medicines straight into
 * HomeMeds.database through its DAOs, and then drive the medicines list by clicking visible text.
 * The shown() helper calls waitFor before each lookup. The first test compares the list before and
 * after the "Compact list" setting is switched on. The second test narrows the list to one kit
 * with the kit filter and then clears the filter.
 */
package ru.cyvolor.homemedkit.ui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.MainActivity
import ru.cyvolor.homemedkit.closeDatabase
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.waitFor

@RunWith(RobolectricTestRunner::class)
class MedicinesScreenTest {
    /**
     * The rule launches MainActivity for each test, and compose.activity and the node lookups both
     * go through it.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit runs this after every test, including tests that fail.
     */
    @After
    fun tearDown() = closeDatabase()

    /**
     * With the default kitId of 0L, the filter test gets a medicine that is outside the "Home"
     * kit.
     */
    private fun medicine(name: String, kitId: Long = 0L) = HomeMeds.database.medicineDAO().add(
        Medicine(kitId = kitId, productName = "$name, tablets", prodFormNormName = "TABLETS", prodAmount = 20.0, doseType = "PCS")
    )

    /**
     * onNodeWithText matches the whole text by default, so a later call on the node fails if no
     * node or more than one node has exactly this text.
     */
    private fun shown(text: String): SemanticsNodeInteraction {
        compose.waitFor(text)
        return compose.onNodeWithText(text)
    }

    @Test
    fun listShowsCardsThenCompactRowsOnceTheSettingIsOn() {
        val kitId = HomeMeds.database.kitDAO().add(Kit(title = "Home"))
        medicine("Ibuprofen", kitId)
        // This left edge is measured in the card layout and is compared at the end of the test.
        val cardLeft = shown("Ibuprofen").getUnclippedBoundsInRoot().left
        listOf("Tablets", "Home", "20 pcs").forEach { shown(it) }

        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Compact list").performClick()
        // The setting is toggled on its own screen, so the test has to come back to Medicines to
        // see its effect.
        compose.onNodeWithText("Medicines").performClick()

        listOf("Tablets", "Home", "20 pcs").forEach { shown(it) }
        // The check is strictly less than, so a compact row must start the name further left than
        // the card did.
        assertTrue(shown("Ibuprofen").getUnclippedBoundsInRoot().left < cardLeft)
    }

    @Test
    fun kitFilterShowsTheChosenKitThenAllAgain() {
        val home = HomeMeds.database.kitDAO().add(Kit(title = "Home"))
        // No medicine is put in this kit.
        HomeMeds.database.kitDAO().add(Kit(title = "Travel"))
        medicine("Ibuprofen", home)
        medicine("Paracetamol")
        // Waiting here makes sure the unfiltered list has loaded before the filter is opened.
        shown("Paracetamol")

        compose.onNodeWithText("Kits").performClick()
        // "Home" can also show as the kit label on a medicine, so the match is limited to the
        // selectable option in the dialog.
        compose.onNode(hasText("Home") and isSelectable()).performClick()
        compose.onNodeWithText("OK").performClick()
        // This polls for up to 5000 ms until no Paracetamol node is left, because that medicine
        // has kitId 0 and is not in Home.
        compose.waitUntil(timeoutMillis = 5000) { compose.onAllNodesWithText("Paracetamol").fetchSemanticsNodes().isEmpty() }
        shown("Ibuprofen")

        compose.onNodeWithText("Kits").performClick()
        compose.onNodeWithText("All").performClick()
        compose.onNodeWithText("OK").performClick()
        shown("Paracetamol")
        // Exactly one Ibuprofen node must remain once the filter is cleared.
        compose.onAllNodesWithText("Ibuprofen").assertCountEquals(1)
    }
}
