/*
 * Reads the ids from the entry's typed Intake route and shows the intake screen with a back action
 * that leads to the intakes list.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import ru.cyvolor.homemedkit.helpers.Intake
import ru.cyvolor.homemedkit.helpers.Intakes
import ru.cyvolor.homemedkit.helpers.Medicines

@Composable
fun AnimatedContentScope.IntakeDestination(navigator: NavHostController, entry: NavBackStackEntry) {
    val arguments = entry.toRoute<Intake>()
    val intakeId: Long = arguments.intakeId
    val medicineId: Long = arguments.medicineId
    // Pops the back stack through the Medicines entry, inclusive, before pushing Intakes; remember
    // keeps one lambda per navigator.
    val onBack = remember(navigator) { { navigator.navigate(Intakes) { popUpTo(Medicines::class) { inclusive = true } } } }

    IntakeScreen(intakeId, medicineId, onBack)
}
