/*
 * Loads the medicine named by the launching intent's "id" extra and shows the dose from its
 * "amount" extra. It then forwards that same intent to ActionReceiver, with its action set by the
 * chosen button.
 */
package ru.cyvolor.homemedkit

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.helpers.shortName
import ru.cyvolor.homemedkit.receivers.ActionReceiver

/**
 * The full-screen intake reminder: its buttons answer as the notification's actions do.
 */
class IntakeDialogActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Id 0 is used when the extra is absent; a missing row gives null, so the text falls back
        // to an empty name and a blank dose unit.
        val medicine = HomeMeds.database.medicineDAO().getById(intent.getLongExtra("id", 0L))
        // A copy of the launching intent keeps its takenId, id and amount extras for
        // ActionReceiver, and a null action counts as Not taken; finish() closes the dialog after
        // either answer.
        val answer = { taken: Boolean ->
            ActionReceiver().onReceive(this, Intent(intent).setAction(if (taken) "taken" else null))
            finish()
        }

        setContent {
            // Tapping outside the buttons does nothing, so the reminder stays until it is
            // answered.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = { answer(true) }) { Text(stringResource(R.string.intake_text_taken)) }
                },
                dismissButton = {
                    TextButton(onClick = { answer(false) }) { Text(stringResource(R.string.intake_text_not_taken)) }
                },
                title = { Text(stringResource(R.string.text_do_intake)) },
                text = {
                    Text(
                        stringResource(
                            R.string.text_intake_time, shortName(medicine?.productName ?: ""),
                            intent.getDoubleExtra("amount", 0.0), stringResource(DoseTypes.getTitle(medicine?.doseType ?: ""))
                        )
                    )
                }
            )
        }
    }
}
