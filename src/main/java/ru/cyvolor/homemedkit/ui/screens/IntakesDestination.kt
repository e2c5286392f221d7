/*
 * Shows the intakes list and turns a picked intake id into navigation to an Intake route, leaving
 * the medicine id to that route's default.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.helpers.Intake

@Composable
fun AnimatedContentScope.IntakesDestination(navigator: NavHostController, entry: NavBackStackEntry) {
    val onIntake = remember(navigator) { { intakeId: Long -> navigator.navigate(Intake(intakeId = intakeId)) } }

    IntakesScreen(onIntake)
}
