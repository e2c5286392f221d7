/*
 * Builds the top app bar actions from IntakeState. While adding or editing, a confirm button is
 * shown. Otherwise an options button opens a dropdown whose open flag is passed down to
 * IntakeDropdownMenuContent.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

@Composable
fun RowScope.TopAppBarActions(
    model: IntakeViewModel,
    stateDelegate: State<IntakeState>,
    navigateUp: () -> Unit
) {
    // Confirm button while adding or editing, otherwise the options menu
    if (stateDelegate.value.adding
        || stateDelegate.value.editing
    ) {
        // When both flags are set, adding wins. The button is enabled only while model.validate()
        // returns true on the current composition.
        IconButton(
            onClick =
            if (stateDelegate.value.adding)
                remember(model) { AddItemReference(model) }
            else
                remember(model) { EditItemReference(model) },
            enabled = model.validate(),
            content = confirm
        )
    } else {
        // Runs on every composition of this branch, forcing focus off any field once adding or
        // editing ends.
        LocalFocusManager.current.clearFocus(true)
        // Remembered only inside this branch, so the menu starts closed each time the branch is
        // composed again.
        val expanded = remember { mutableStateOf(false) }
        IconButton(
            onClick = remember { { expanded.value = true } },
            content = optionsSet
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest =
            remember { { expanded.value = false } },
            content = { IntakeDropdownMenuContent(model, navigateUp, expanded) }
        )
    }
}
