/*
 * Renders the food-type list item by passing the current IntakeState to Food, with a
 * SetFoodTypeAction listener remembered per model so recompositions reuse one callback instance.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

@Composable
fun LazyItemScope.FoodItem(model: IntakeViewModel, stateDelegate: State<IntakeState>) =
    Food(
        foodTypeListener = remember(model) { SetFoodTypeAction(model) },
        state = stateDelegate.value
    )
