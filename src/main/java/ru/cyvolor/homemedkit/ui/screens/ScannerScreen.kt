/*
 * Opens the barcode scanner once on entry and sends the scanned code to
 * ScannerViewModel.fetchData. It then reacts to the model's response. Success and Duplicate
 * navigate with the found id, followed by setDefault. NoNetwork offers a retry or manual entry
 * with the same code, Error shows a message, and any other response offers a new scan.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.models.viewModels.ScannerViewModel

@Composable
fun ScannerScreen(onBack: () -> Unit, onFound: (Long, String, Boolean) -> Unit) {
    val model: ScannerViewModel = viewModel()
    val response by model.response.collectAsStateWithLifecycle()
    // Needed by fetchData, both for the first scan and for the retry button.
    val context = LocalContext.current
    // The scanned code comes back as the scanner activity's result, none when the scan is cancelled
    val scanner = rememberLauncherForActivityResult(ScanContract()) { result ->
        if (result.contents == null) onBack() else model.fetchData(context, result.contents)
    }

    // Keyed on Unit, so the scanner opens once each time this screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) { scanner.launch(ScanOptions()) }
    // Reruns for each new response value.
    LaunchedEffect(response) {
        when (val found = response) {
            is Response.Success -> onFound(found.id, "", false)
            is Response.Duplicate -> onFound(found.id, "", true)
            else -> return@LaunchedEffect
        }
        // Reached only after onFound; every other response returns before this line and keeps its
        // value.
        model.setDefault()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Capturing the response in a local val lets it smart-cast to NoNetwork, so current.cis is
        // readable.
        when (val current = response) {
            Response.Loading -> CircularProgressIndicator()
            Response.Error -> Text(text = stringResource(R.string.text_error))
            is Response.NoNetwork -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = stringResource(R.string.text_connection_error))
                // Retries with the same scanned code.
                TextButton(onClick = { model.fetchData(context, current.cis) }) {
                    Text(text = stringResource(R.string.text_try_again))
                }
                // Manual entry passes id 0L together with the scanned code and no duplicate flag.
                TextButton(onClick = { onFound(0L, current.cis, false) }) {
                    Text(text = stringResource(R.string.manual_add))
                }
            }
            else -> TextButton(onClick = { scanner.launch(ScanOptions()) }) {
                // This branch covers every response not matched above and launches the scanner
                // again.
                Text(text = stringResource(R.string.text_try_again))
            }
        }
    }
}
