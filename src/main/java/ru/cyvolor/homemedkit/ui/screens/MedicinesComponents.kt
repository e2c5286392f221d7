/*
 * Provides the medicines list's top bar title, its filter action and two floating buttons, plus
 * the image used for a medicine. The title, actions and buttons take the model and state in the
 * same way, though the title uses neither. MedicineImage loads a file from the app's files
 * directory and falls back to a vector placeholder.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.io.File
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.states.MedicinesState
import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel

@Composable
fun MedicinesTitle(model: MedicinesViewModel, state: MedicinesState) =
    Text(text = stringResource(R.string.bottom_bar_medicines))

/**
 * Opens the kit filter through the model.
 */
@Composable
fun MedicinesActions(model: MedicinesViewModel, state: MedicinesState) =
    TextButton(onClick = model::showFilter) {
        Icon(painterResource(R.drawable.vector_filter), null)
        Text(text = stringResource(R.string.preference_kits_group))
    }

@Composable
fun MedicinesFab(
    model: MedicinesViewModel,
    state: MedicinesState,
    navigateToScanner: () -> Unit,
    navigateToMedicine: (Long) -> Unit
) = Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.End) {
    // Manual entry navigates with id 0L.
    ExtendedFloatingActionButton(
        onClick = { navigateToMedicine(0L) },
        icon = { Icon(Icons.Default.Edit, null) },
        text = { Text(text = stringResource(R.string.manual_add)) }
    )
    // Scanning goes through the scanner screen rather than straight to a medicine.
    ExtendedFloatingActionButton(
        onClick = navigateToScanner,
        icon = { Icon(painterResource(R.drawable.vector_scanner), null) },
        text = { Text(text = stringResource(R.string.text_add)) }
    )
}

/**
 * The medicine's downloaded image, else the placeholder.
 */
@Composable
fun MedicineImage(image: String, modifier: Modifier) {
    val context = LocalContext.current
    // Decoding runs again only when the image name changes. An empty name, a missing file or an
    // undecodable file all give null.
    val bitmap = remember(image) {
        File(context.filesDir, image).takeIf { image.isNotEmpty() && it.isFile }
            ?.let { BitmapFactory.decodeFile(it.path)?.asImageBitmap() }
    }
    // A null bitmap shows the placeholder vector with the same modifier.
    if (bitmap != null) Image(bitmap, null, modifier)
    else Image(painterResource(R.drawable.vector_medicine), null, modifier)
}
