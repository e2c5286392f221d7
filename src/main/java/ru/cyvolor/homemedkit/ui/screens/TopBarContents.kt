/*
 * Holds composable lambdas as top-level values for top bar icons and menu item texts, so screens
 * can pass them straight into content slots, as MedicineScreen does with confirm.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

/**
 * The save text is the icon's content description, so the button has an accessible label.
 */
val confirm: @Composable () -> Unit = { Icon(Icons.Default.Check, stringResource(R.string.text_save)) }

// The menu holds the two ways to delete
val optionsSet: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, stringResource(R.string.text_delete)) }

/**
 * Has no content description.
 */
val backButton: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }

/**
 * Menu item text for deleting.
 */
val deleteItem: @Composable () -> Unit = { Text(text = stringResource(R.string.text_delete)) }

// Deletes without asking
val clearItem: @Composable () -> Unit = { Text(text = stringResource(R.string.text_clear)) }
