/*
 * Icon button with backButton content that calls navigateUp when clicked.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun NavigateUpButton(navigateUp: () -> Unit) =
    IconButton(
        onClick = navigateUp,
        content = backButton
    )
