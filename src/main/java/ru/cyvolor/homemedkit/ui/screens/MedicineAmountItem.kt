/*
 * Shows the amount list item. Amount receives the model, the current IntakeState, and the
 * medicine's prodAmount and doseType, so the item recomposes whenever the intake state changes.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

@Composable
fun LazyItemScope.MedicineAmountItem(
    model: IntakeViewModel,
    medicine: Medicine,
    stateDelegate: State<IntakeState>
) =
    Amount(
        model = model,
        state = stateDelegate.value,
        prodAmount = medicine.prodAmount,
        type = medicine.doseType
    )
