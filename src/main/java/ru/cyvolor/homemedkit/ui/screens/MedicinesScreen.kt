/*
 * Shows the list of medicines and lets the user filter it by kit. The screen collects two flows
 * from the view model: a state object and the medicine list. It then shows either a centred "no
 * data" message or a lazy list, and a preference chooses whether each row is a compact item or a
 * card. Every row, and the floating button, gets the navigation callbacks. The list scroll state
 * lives in MedicinesState, and both list branches and the button-visibility check read it. The kit
 * dialog appears while state.showFilter is true and talks back to the model through setFilter,
 * applyFilter, cancelFilter and hideFilter.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.decimalFormat
import ru.cyvolor.homemedkit.helpers.formName
import ru.cyvolor.homemedkit.helpers.inCard
import ru.cyvolor.homemedkit.helpers.shortName
import ru.cyvolor.homemedkit.models.states.MedicinesState
import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel

/**
 * Entry composable for the medicine list. navigateToMedicine receives a medicine id, and
 * navigateToScanner is passed on to the floating button unchanged.
 */
@Composable
fun MedicinesScreen(
    navigateToScanner: () -> Unit,
    navigateToMedicine: (Long) -> Unit
) {
    // viewModel() returns the instance owned by the nearest ViewModelStoreOwner, so the same model
    // survives recomposition instead of being created on each pass.
    val model: MedicinesViewModel = viewModel()

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen shows the last value it received while it is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    val medicines by model.medicines.collectAsStateWithLifecycle()

    // derivedStateOf makes readers of scrollValue recompose only when the pixel offset of the
    // first visible item changes, not on every scroll frame.
    val scrollValue by remember {
        derivedStateOf { state.listState.firstVisibleItemScrollOffset }
    }

    // The dialog is composed only while showFilter is true, so closing it depends on the model
    // clearing that flag.
    if (state.showFilter) KitsDialog(model, state)

    // An empty handler consumes system back presses while this screen is composed, so back does
    // nothing here.
    BackHandler {}

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    MedicinesTitle(model, state)
                },
                modifier = Modifier.drawBehind {
                    // Draws a 4 px light-grey line at the bottom edge of the app bar as a divider.
                    // The stroke is centred on y = height, so half of it falls outside the bar.
                    drawLine(
                        color = Color.LightGray,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 4f
                    )
                },
                actions = {
                    MedicinesActions(model, state)
                }
            )
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = !(state.listState.isScrollInProgress || scrollValue.dp > 100.dp),
                enter = slideInVertically(initialOffsetY = { it * 2 }),
                exit = slideOutVertically(targetOffsetY = { it * 2 }),
            ) {
                // The button shows only while no scroll is in progress and the offset is at most
                // 100. The pixel offset is compared as a bare number, so an offset of 150 px hides
                // it. The offset restarts at 0 each time a new item becomes first visible, so the
                // button can reappear partway down the list.
                MedicinesFab(model, state, navigateToScanner, navigateToMedicine)
            }
        }
    ) { paddingValues ->
        if (medicines.isEmpty()) {
            // Horizontal padding keeps a wrapped message away from the screen edges. The Scaffold
            // padding is not applied in this branch.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.text_no_data_found),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // A true value picks dense rows with no gutters or gaps. Any other value picks cards
            // with 16 dp side gutters and 16 dp spacing between them.
            when (Preferences.medCompactView) {
                true -> {
                    // Both branches use the same state.listState, so the scroll position and the
                    // button check follow whichever list is shown. Only the top Scaffold padding
                    // is applied.
                    LazyColumn(
                        state = state.listState,
                        contentPadding = PaddingValues(top = paddingValues.calculateTopPadding())
                    ) {
                        // No key is given, so rows are identified by their position in the list.
                        items(medicines) {
                            MedicineItem(it, navigateToMedicine)
                        }
                    }
                }

                else -> {
                    LazyColumn(
                        state = state.listState,
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            top = paddingValues.calculateTopPadding(),
                            end = 16.dp,
                            bottom = 0.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(medicines) {
                            MedicineCard(it, navigateToMedicine)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Compact row. It shows the short name as the headline, the form name and kit title above it, the
 * expiry text and the amount below it, and a 56 dp image at the start.
 */
@Composable
private fun MedicineItem(
    medicine: Medicine,
    navigateToMedicine: (Long) -> Unit
) {
    val shortName = shortName(medicine.productName)
    val prodFormNormName = formName(medicine.prodFormNormName)
    val expiration = inCard(medicine.expDate)
    // The kit title is read from the DAO directly during composition, again on each recomposition
    // of the row. A null title becomes an empty string, so the overline row still lays out both
    // texts.
    val kitTitle = HomeMeds.database.medicineDAO().getKitTitle(medicine.kitId) ?: ""

    ListItem(
        headlineContent = {
            Text(text = shortName)
        },
        modifier = Modifier.clickable {
            // Only the id is passed on, so the destination has to look the medicine up itself.
            navigateToMedicine(medicine.id)
        },
        overlineContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = prodFormNormName)
                Text(text = kitTitle)
            }
        },
        supportingContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = expiration)
                // Amount text is the formatted prodAmount, then a space, then the string resource
                // that DoseTypes maps the dose type to.
                Text(
                    text = "${decimalFormat(medicine.prodAmount)} ${
                        stringResource(DoseTypes.getTitle(medicine.doseType))
                    }"
                )
            }
        },
        leadingContent = {
            MedicineImage(
                image = medicine.image,
                modifier = Modifier.size(56.dp)
            )
        },
        colors = ListItemDefaults.colors(
            containerColor = when {
                // expDate is compared with the current epoch milliseconds at composition time. A
                // date equal to now counts as valid. An expired row gets the error container
                // colour at 70 % alpha and does not change again until the row recomposes.
                medicine.expDate >= System.currentTimeMillis() -> ListItemDefaults.containerColor
                else -> MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.7f)
            }
        )
    )
}

/**
 * Card variant of the row, with the same data as MedicineItem but larger type and image and a
 * coloured container.
 */
@Composable
private fun MedicineCard(
    medicine: Medicine,
    navigateToMedicine: (Long) -> Unit
) {
    val shortName = shortName(medicine.productName)
    val prodFormNormName = formName(medicine.prodFormNormName)
    val expiration = inCard(medicine.expDate)
    val kitTitle = HomeMeds.database.medicineDAO().getKitTitle(medicine.kitId) ?: ""

    // The headline does not wrap and is clipped, so a long short name is cut at the edge instead
    // of adding lines.
    ListItem(
        headlineContent = {
            Text(
                text = shortName,
                modifier = Modifier.padding(vertical = 8.dp),
                overflow = TextOverflow.Clip,
                softWrap = false,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
            )
        },
        modifier = Modifier
            .clickable {
                // clickable comes before padding and clip, so the touch area and ripple cover the
                // outer 8 dp padding and the ripple is not clipped. clip rounds only the ListItem
                // background inside that padding.
                navigateToMedicine(medicine.id)
            }
            .padding(vertical = 8.dp)
            .clip(MaterialTheme.shapes.medium),
        overlineContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = prodFormNormName,
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    text = kitTitle,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        supportingContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = expiration,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = "${decimalFormat(medicine.prodAmount)} ${
                        stringResource(DoseTypes.getTitle(medicine.doseType))
                    }",
                    fontWeight = FontWeight.SemiBold
                )
            }
        },
        leadingContent = {
            MedicineImage(
                image = medicine.image,
                modifier = Modifier
                    .size(64.dp)
                    .offset(y = 12.dp)
            )
        },
        colors = ListItemDefaults.colors(
            containerColor = when {
                // A strict less-than means a medicine expiring at exactly the current millisecond
                // is still shown with the secondary container colour, the same boundary as the
                // compact row.
                medicine.expDate < System.currentTimeMillis() -> {
                    MaterialTheme.colorScheme.errorContainer
                }
                else -> MaterialTheme.colorScheme.secondaryContainer
            }
        )
    )
}

/**
 * Radio-button dialog for choosing which kit to filter by. Each row reports its kit id through
 * model.setFilter, and state.kitId decides which radio button is marked.
 */
@Composable
private fun KitsDialog(
    model: MedicinesViewModel,
    state: MedicinesState
) {
    // Tapping outside or pressing back calls hideFilter, Cancel calls cancelFilter and OK calls
    // applyFilter. These are three separate model calls, and the dialog itself keeps no selection
    // state.
    AlertDialog(
        onDismissRequest = {
            model.hideFilter()
        },
        confirmButton = {
            TextButton(onClick = model::applyFilter) {
                Text(text = stringResource(R.string.btn_ok))
            }
        },
        dismissButton = {
            TextButton(onClick = model::cancelFilter) {
                Text(text = stringResource(R.string.btn_cancel))
            }
        },
        title = {
            Text(text = stringResource(R.string.preference_kits_group))
        },
        text = {
            Column(
                modifier = Modifier.selectableGroup(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // kitId 0L stands for "All". The whole 56 dp row is the selectable target with
                // role RadioButton, and the RadioButton has onClick = null so it does not take a
                // second click. A kit whose id is 0 would show as selected together with "All".
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .selectable(
                            selected = state.kitId == 0L,
                            onClick = {
                                model.setFilter(0L)
                            },
                            role = Role.RadioButton
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selected = state.kitId == 0L, onClick = null)
                    Text(
                        text = stringResource(R.string.text_all),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }

                // Kits are read from the DAO synchronously each time the dialog content
                // recomposes, and they appear in the order getAll returns them.
                HomeMeds.database.kitDAO().getAll().forEach { kit ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .selectable(
                                selected = state.kitId == kit.kitId,
                                onClick = {
                                    model.setFilter(kit.kitId)
                                },
                                role = Role.RadioButton
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button is display-only and mirrors the row's selected state,
                        // because the row handles the click.
                        RadioButton(selected = state.kitId == kit.kitId, onClick = null)
                        Text(
                            text = kit.title,
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.padding(start = 16.dp)
                        )
                    }
                }
            }
        }
    )
}
