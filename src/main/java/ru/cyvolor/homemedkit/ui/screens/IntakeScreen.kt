/*
 * Builds the screen that edits one intake of one medicine. A view model created for the intake and
 * medicine ids holds an IntakeState; the screen collects it, and the controls defined here write
 * changes back through model.edit, which takes a copy of the state. A lazy column shows rows for
 * the medicine, dose, interval, period, food timing, times and three switches. The top bar actions
 * and a confirmation dialog drive deletion, and small function classes wrap the model's add,
 * update and dialog calls as plain () -> Unit values.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalTime
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.helpers.FORMAT_H
import ru.cyvolor.homemedkit.helpers.decimalFormat
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel
import ru.cyvolor.homemedkit.receivers.AlarmSetter

@Composable
fun IntakeScreen(intakeId: Long, medicineId: Long, onBack: () -> Unit) {
    // The context is read only to build AlarmSetter, which gets the application context rather
    // than the activity, because the view model can outlive the activity across configuration
    // changes.
    val context = LocalContext.current
    // The initializer lambda runs only when no view model exists yet for this owner, so new ids
    // passed on a later recomposition do not rebuild it.
    val model = viewModel { IntakeViewModel(intakeId, medicineId, AlarmSetter(context.applicationContext)) }
    // The State object itself is handed to the item composables, so each can read the current
    // value on its own.
    val stateDelegate = model.state.collectAsStateWithLifecycle()
    val state = stateDelegate.value

    if (state.showDialog) {
        // Remembered per model so that onDismissRequest and the cancel button get the same action
        // instance on every recomposition.
        val hideDialog = remember(model) { HideDialogAction(model) }
        // Tapping outside and pressing cancel both run hideDialog; only the confirm button
        // deletes, and it calls model.delete before leaving with onBack.
        AlertDialog(
            onDismissRequest = hideDialog,
            confirmButton = {
                TextButton(onClick = { model.delete(); onBack() }) { Text(text = stringResource(R.string.text_delete)) }
            },
            dismissButton = { TextButton(onClick = hideDialog) { Text(text = stringResource(R.string.btn_cancel)) } },
            title = { Text(text = stringResource(R.string.text_attention)) }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { NavigateUpButton(onBack) },
                actions = { TopAppBarActions(model, stateDelegate, onBack) }
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each section is its own lazy item, so only the sections in view are composed.
            item { MedicineTitleItem(model.medicine) }
            item { MedicineAmountItem(model, model.medicine, stateDelegate) }
            item { IntakeIntervalItem(model, stateDelegate) }
            item { IntakePeriodItem(model, stateDelegate) }
            item { FoodItem(model, stateDelegate) }
            item { Times(model, state) }
            item {
                // The three switches share one item; each flips one boolean field by copying the
                // state.
                Extra(R.string.intake_extra_fullscreen, state.fullScreen) { model.edit { copy(fullScreen = it) } }
                Extra(R.string.intake_extra_no_sound, state.noSound) { model.edit { copy(noSound = it) } }
                Extra(R.string.intake_extra_prealarm, state.preAlarm) { model.edit { copy(preAlarm = it) } }
            }
        }
    }
}

/**
 * Lets the add action be passed as a value wherever a () -> Unit is expected.
 */
class AddItemReference(private val model: IntakeViewModel) : () -> Unit {
    override operator fun invoke() = model.add()
}

class EditItemReference(private val model: IntakeViewModel) : () -> Unit {
    override operator fun invoke() = model.update()
}

// Deleting asks first
class DeleteItemReference(private val model: IntakeViewModel) : () -> Unit {
    /**
     * Only raises the showDialog flag; the actual deletion runs from the dialog's confirm button
     * in IntakeScreen.
     */
    override operator fun invoke() = model.showDialog()
}

@Composable
fun Title(prodName: String) = Text(text = prodName, style = MaterialTheme.typography.titleLarge)

/**
 * Shows the dose field together with how much of the medicine remains and its dose unit.
 */
@Composable
fun Amount(model: IntakeViewModel, state: IntakeState, prodAmount: Double, type: String) {
    // The unit title is looked up from the medicine's dose type string through DoseTypes.getTitle.
    val dose = stringResource(DoseTypes.getTitle(type))
    Field(R.string.intake_text_amount, state.amount) { model.edit { copy(amount = it) } }
    Text(text = stringResource(R.string.intake_text_left, decimalFormat(prodAmount), dose))
}

@Composable
fun Interval(model: IntakeViewModel, state: IntakeState) =
    Field(R.string.intake_text_interval, state.interval) { model.edit { copy(interval = it) } }

/**
 * While the intake is indefinite, the period field is hidden, but the period value stays in the
 * state because the chip's copy leaves it untouched, so turning indefinite off shows the old value
 * again.
 */
@Composable
fun Period(model: IntakeViewModel, state: IntakeState) = Column {
    if (!state.indefinite) Field(R.string.intake_text_period, state.period) { model.edit { copy(period = it) } }
    FilterChip(
        selected = state.indefinite,
        onClick = { model.edit { copy(indefinite = !indefinite) } },
        label = { Text(text = stringResource(R.string.intake_period_indef)) }
    )
}

/**
 * Index 0 is before food, 1 is during and 2 is after; a chip is selected when state.foodType
 * equals its index, so a foodType of 2 highlights the after chip and a value outside 0 to 2
 * highlights none.
 */
@Composable
fun Food(foodTypeListener: (Int) -> Unit, state: IntakeState) = Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
    listOf(
        R.drawable.vector_before_food to R.string.intake_text_food_before,
        R.drawable.vector_in_food to R.string.intake_text_food_during,
        R.drawable.vector_after_food to R.string.intake_text_food_after
    ).forEachIndexed { index, (icon, label) ->
        FilterChip(
            selected = state.foodType == index,
            onClick = { foodTypeListener(index) },
            label = { Text(text = stringResource(label)) },
            leadingIcon = { Icon(painterResource(icon), null) }
        )
    }
}

/**
 * The intake's times, each removed by a tap, and a field that adds the one typed.
 */
@Composable
private fun Times(model: IntakeViewModel, state: IntakeState) = Column {
    // Tapping a chip removes that time from the list; chips are never drawn as selected.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        state.time.forEach { time ->
            InputChip(
                selected = false,
                onClick = { model.edit { copy(time = this.time - time) } },
                label = { Text(text = time.format(FORMAT_H)) }
            )
        }
    }
    // The typed text is kept in state.newTime until it parses.
    Row {
        OutlinedTextField(
            value = state.newTime,
            onValueChange = { model.edit { copy(newTime = it) } },
            modifier = Modifier.weight(1f),
            label = { Text(text = stringResource(R.string.text_select_time)) }
        )
        TextButton(onClick = {
            model.edit {
                // If the text does not parse with FORMAT_H, getOrNull gives null and the state is
                // returned unchanged, typed text included. Otherwise the time is appended,
                // duplicates are dropped, the list is sorted and the field is cleared. For
                // example, with 08:00 and 20:00 already present, adding 12:00 gives 08:00, 12:00,
                // 20:00, while adding 08:00 again leaves the list as it was but still clears the
                // field.
                runCatching { LocalTime.parse(newTime, FORMAT_H) }.getOrNull()
                    ?.let { copy(time = (time + it).distinct().sorted(), newTime = "") } ?: this
            }
        }) { Text(text = stringResource(R.string.text_add)) }
    }
}

/**
 * The whole row is the toggle target, with the switch role for accessibility. The Switch gets a
 * null onCheckedChange, so it does not handle clicks itself and one tap toggles the value once.
 */
@Composable
private fun Extra(title: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) = ListItem(
    headlineContent = { Text(text = stringResource(title)) },
    modifier = Modifier.toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange),
    trailingContent = { Switch(checked = checked, onCheckedChange = null) }
)
