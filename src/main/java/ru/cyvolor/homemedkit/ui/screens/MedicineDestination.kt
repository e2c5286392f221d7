/*
 * Reads the id, CIS code and duplicate flag from the typed Medicine route and gives them to the
 * medicine screen along with back and intake callbacks.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import ru.cyvolor.homemedkit.helpers.Intake
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.helpers.Medicines

@Composable
fun AnimatedContentScope.MedicineDestination(navigator: NavHostController, entry: NavBackStackEntry) {
    val arguments = entry.toRoute<Medicine>()
    val objectId = arguments.id
    val objectCis = arguments.cis
    val objectIsDuplicate = arguments.duplicate
    // Typed as returning Unit, so popBackStack's Boolean result is dropped; false keeps the
    // Medicines entry itself on the stack.
    val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack(Medicines, false) } }
    // Pops this Medicine entry before pushing the Intake, so going back from the intake skips it.
    val onIntake = remember(navigator) { { medicineId: Long -> navigator.navigate(Intake(medicineId = medicineId)) { popUpTo(Medicine::class) { inclusive = true } } } }

    MedicineScreen(
        objectId = objectId,
        objectCis = objectCis,
        objectIsDuplicate = objectIsDuplicate,
        onBack = onBack,
        onIntake = onIntake
    )
}
