/*
 * Edits one medicine record. MedicineViewModel, created from the id and the scanned code, holds
 * state with the medicine plus amount and expiry text, and every field copies its new value into
 * that state through model.edit. The top bar shows a save button while adding or editing, and
 * delete and intake buttons otherwise. The kit picker lists the kits from the database plus a
 * new-group entry, which opens a dialog whose text lives in newKit. Field and Picker are shared
 * text and dropdown helpers.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel

@Composable
fun MedicineScreen(
    objectId: Long,
    objectCis: String,
    objectIsDuplicate: Boolean,
    onBack: () -> Unit,
    onIntake: (Long) -> Unit
) {
    // The initializer runs only when no view model exists yet for this owner.
    val model = viewModel { MedicineViewModel(objectId, objectCis) }
    val state by model.state.collectAsStateWithLifecycle()
    val medicine = state.medicine
    // null means the new-group dialog is hidden; an empty string opens it with an empty field.
    var newKit by remember { mutableStateOf<String?>(null) }

    // The dialog's text field edits newKit directly, so the typed title is what OK passes to
    // addKit before closing the dialog.
    newKit?.let { title ->
        AlertDialog(
            onDismissRequest = { newKit = null },
            confirmButton = {
                TextButton(onClick = { model.addKit(title); newKit = null }) { Text(text = stringResource(R.string.btn_ok)) }
            },
            title = { Text(text = stringResource(R.string.text_new_group)) },
            text = { OutlinedTextField(title, { newKit = it }) }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { NavigateUpButton(onBack) },
                actions = {
                    if (state.adding || state.editing) IconButton(onClick = model::save, content = confirm)
                    else {
                        // Deletes straight away, with no confirmation, and then leaves the screen.
                        TextButton(onClick = { model.delete(); onBack() }) { Text(text = stringResource(R.string.text_delete)) }
                        // Opens the intake screen for this medicine's id.
                        TextButton(onClick = { onIntake(medicine.id) }) { Text(text = stringResource(R.string.text_do_intake)) }
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The warning appears only when navigation reports the scanned code as a duplicate.
            if (objectIsDuplicate) Text(text = stringResource(R.string.text_duplicate), color = MaterialTheme.colorScheme.error)
            MedicineImage(image = medicine.image, modifier = Modifier.size(96.dp))
            Field(R.string.text_medicine_product_name, medicine.productName) {
                model.edit { copy(medicine = medicine.copy(productName = it)) }
            }
            Field(R.string.text_medicine_form, medicine.prodFormNormName) {
                model.edit { copy(medicine = medicine.copy(prodFormNormName = it)) }
            }
            // Shows the title of the current dose type; each option stores the chosen enum entry's
            // name as the dose type.
            Picker(
                R.string.text_medicine_dose, stringResource(DoseTypes.getTitle(medicine.doseType)),
                DoseTypes.entries.map { type ->
                    stringResource(type.title) to { model.edit { copy(medicine = medicine.copy(doseType = type.name)) } }
                }
            )
            // Amount and expiry date are kept as raw text in the state, outside the medicine
            // record, until they are saved.
            Field(R.string.text_amount, state.amount) { model.edit { copy(amount = it) } }
            Field(R.string.text_exp_date, state.expDate) { model.edit { copy(expDate = it) } }
            // When the medicine has no kit title, the field is empty. The kit list is read from
            // the DAO on every recomposition, and the new-group entry is always last.
            Picker(
                R.string.text_medicine_group, HomeMeds.database.medicineDAO().getKitTitle(medicine.kitId) ?: "",
                HomeMeds.database.kitDAO().getAll().map { kit ->
                    kit.title to { model.edit { copy(medicine = medicine.copy(kitId = kit.kitId)) } }
                } + (stringResource(R.string.text_new_group) to { newKit = "" })
            )
            Field(R.string.text_indications_for_use, medicine.prodDNormName) {
                model.edit { copy(medicine = medicine.copy(prodDNormName = it)) }
            }
            Field(R.string.text_medicine_description, medicine.phKinetics) {
                model.edit { copy(medicine = medicine.copy(phKinetics = it)) }
            }
            Field(R.string.text_medicine_comment, medicine.comment) {
                model.edit { copy(medicine = medicine.copy(comment = it)) }
            }
        }
    }
}

/**
 * A full-width outlined text field whose label is a string resource id; it is shared by the intake
 * and medicine screens.
 */
@Composable
fun Field(label: Int, value: String, onValueChange: (String) -> Unit) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = Modifier.fillMaxWidth(),
    label = { Text(text = stringResource(label)) }
)

/**
 * A read-only field that picks one of the options' texts and runs its action.
 */
@Composable
private fun Picker(label: Int, value: String, options: List<Pair<String, () -> Unit>>) {
    // Local to each picker, so opening one menu does not affect the others.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // menuAnchor ties the menu's position to this field. readOnly and the no-op onValueChange
        // mean the text changes only through the options.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            readOnly = true,
            label = { Text(text = stringResource(label)) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) }
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Runs the option's action, then closes the menu.
            options.forEach { (text, pick) ->
                DropdownMenuItem(text = { Text(text = text) }, onClick = { pick(); expanded = false })
            }
        }
    }
}
