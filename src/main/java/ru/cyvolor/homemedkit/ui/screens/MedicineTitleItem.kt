/*
 * Shows the list item that uses the medicine's productName as its Title.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.cyvolor.homemedkit.data.dto.Medicine

@Composable
fun LazyItemScope.MedicineTitleItem(medicine: Medicine) =
    Title(prodName = medicine.productName)
