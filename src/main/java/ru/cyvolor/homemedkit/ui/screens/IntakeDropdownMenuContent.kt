/*
 * Fills the intake options dropdown with two entries: one runs a DeleteItemReference remembered
 * per model, the other closes the menu, deletes through the model and navigates up.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

@Composable
fun ColumnScope.IntakeDropdownMenuContent(
    model: IntakeViewModel,
    navigateUp: () -> Unit,
    expanded: MutableState<Boolean>
) {
    DropdownMenuItem(
        text = deleteItem,
        onClick = remember(model) { DeleteItemReference(model) }
    )
    DropdownMenuItem(
        text = clearItem,
        onClick = remember(model, navigateUp) {
            {
                // Collapse the menu first, then delete, then leave the screen.
                expanded.value = false
                model.delete()
                navigateUp()
            }
        }
    )
}
