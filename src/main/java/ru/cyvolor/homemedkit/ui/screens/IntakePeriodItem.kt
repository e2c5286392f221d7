/*
 * Shows the period list item by passing the model and current IntakeState to Period; reading the
 * value here recomposes the item on state changes.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

@Composable
fun LazyItemScope.IntakePeriodItem(
    model: IntakeViewModel,
    stateDelegate: State<IntakeState>
) =
    Period(
        model = model,
        state = stateDelegate.value
    )
