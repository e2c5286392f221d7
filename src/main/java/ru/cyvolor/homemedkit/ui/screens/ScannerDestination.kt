/*
 * Shows the scanner and turns its result into navigation to the Medicine route, carrying the found
 * id, CIS code and duplicate flag.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.helpers.Medicines

@Composable
fun AnimatedContentScope.ScannerDestination(navigator: NavHostController, entry: NavBackStackEntry) {
    // Pushes a new Medicines entry rather than popping back to an existing one.
    val onBack = remember(navigator) { { navigator.navigate(Medicines) } }
    val onFound = remember(navigator) { { objectId: Long, objectCis: String, objectIsDuplicate: Boolean -> navigator.navigate(Medicine(objectId, objectCis, objectIsDuplicate)) } }

    ScannerScreen(onBack, onFound)
}
