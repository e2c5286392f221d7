/*
 * Shows the medicines list and wires its two actions: opening the scanner and opening a chosen
 * medicine by id.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.helpers.Scanner

@Composable
fun AnimatedContentScope.MedicinesDestination(navigator: NavHostController, entry: NavBackStackEntry) {
    val onScanner = remember(navigator) { { navigator.navigate(Scanner) } }
    // Only the id is passed, so the Medicine route's CIS and duplicate fields keep their defaults.
    val onMedicine = remember(navigator) { { objectId: Long -> navigator.navigate(Medicine(objectId)) } }

    MedicinesScreen(onScanner, onMedicine)
}
