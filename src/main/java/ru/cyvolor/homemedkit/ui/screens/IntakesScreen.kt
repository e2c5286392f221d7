/*
 * Shows intakes in three tabs: upcoming alarms, the full intake list and taken records. The view
 * model exposes three flows that are collected here, and the saved tab index decides which one
 * feeds the LazyColumn. IntakeSchedule and IntakeTaken each render one day, an epoch-day key with
 * its alarms or records, under a DayTitle. IntakeCard and IntakeItem render one intake as a card
 * or as a compact row. Each of these functions takes an explicit Composer and runs its body
 * through compose. Rows look up intakes and medicines directly from the database DAOs while
 * composing.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalDate
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Alarm
import ru.cyvolor.homemedkit.data.dto.Intake
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.helpers.DoseTypes
import ru.cyvolor.homemedkit.helpers.FORMAT_D
import ru.cyvolor.homemedkit.helpers.FORMAT_H
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.decimalFormat
import ru.cyvolor.homemedkit.helpers.getDateTime
import ru.cyvolor.homemedkit.helpers.shortName
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

/**
 * Needed for the casts of the item objects to composable item lambdas below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun IntakesScreen(onIntake: (Long) -> Unit) {
    val model: IntakesViewModel = viewModel()
    val intakes by model.intakes.collectAsStateWithLifecycle()
    val schedule by model.schedule.collectAsStateWithLifecycle()
    val taken by model.taken.collectAsStateWithLifecycle()
    // Saved across recreation; 0 is the current schedule, 1 the list and 2 the taken records.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Casts an item to Intake and returns its intakeId. The key mappers built from it give list
    // rows stable keys, so rows keep their identity when intakes reorder.
    val key = { intake: Any? -> (intake as Intake).intakeId }

    Column {
        TabRow(selectedTabIndex = tab) {
            // The order of this list sets the tab indexes that the when below checks.
            listOf(R.string.intakes_tab_current, R.string.intakes_tab_list, R.string.intakes_tab_taken).forEachIndexed { index, title ->
                Tab(selected = tab == index, onClick = { tab = index }, text = { Text(text = stringResource(title)) })
            }
        }
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when {
                // The schedule and taken tabs pass a null key and a null content type, so their
                // rows are identified by position.
                tab == 0 -> items(schedule.size, null, { null }, IntakeScheduleItems(schedule) as @Composable LazyItemScope.(Int) -> Unit)
                tab == 2 -> items(taken.size, null, { null }, IntakeTakenItems(model, taken) as @Composable LazyItemScope.(Int) -> Unit)
                // There is no explicit branch for tab 1: any tab other than 0 and 2 reaches here,
                // and the compact-view preference, read at composition, chooses rows over cards.
                Preferences.medCompactView -> items(
                    intakes.size, IntakeItemsKeyMapper(key, intakes), IntakeItemsContentTypeMapper(IntakeItemsNullKey, intakes),
                    IntakeItemsContent(intakes, onIntake) as @Composable LazyItemScope.(Int) -> Unit
                )
                else -> items(
                    intakes.size, IntakeCardsKeyMapper(key, intakes), IntakeCardsContentTypeMapper(IntakeCardsNullKey, intakes),
                    IntakeCardsContent(intakes, onIntake) as @Composable LazyItemScope.(Int) -> Unit
                )
            }
        }
    }
}

// The lowered item contents call the functions below with an explicit composer: each runs its body on it.
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)

/**
 * Clicking the card navigates with the intake's id.
 */
fun IntakeCard(intake: Intake, navigateToIntake: (Long) -> Unit, composer: Composer, changed: Int) = compose(composer, changed) {
    // May be null; the name then falls back to an empty string and the dose type to an empty one.
    val medicine = medicineOf(intake)
    Card(onClick = { navigateToIntake(intake.intakeId) }, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = shortName(medicine?.productName ?: ""), style = MaterialTheme.typography.titleMedium)
            // The number of daily times is used both as the plural quantity and as the format
            // argument, so with three times the plural form for 3 is chosen and filled in with 3.
            Text(text = "${intakeAmount(intake, medicine)}, ${pluralStringResource(R.plurals.intakes_a_day, intake.time.size, intake.time.size)}")
            // The times are joined with the default ", " separator, in the order stored on the
            // intake.
            Text(text = intake.time.joinToString { it.format(FORMAT_H) })
            // The start date is passed as the format argument of the "from" string.
            Text(text = stringResource(R.string.intake_card_text_from, intake.startDate))
        }
    }
}

/**
 * The compact form of the card: the name, the times underneath and the amount on the right.
 */
fun IntakeItem(intake: Intake, navigateToIntake: (Long) -> Unit, composer: Composer, changed: Int) = compose(composer, changed) {
    val medicine = medicineOf(intake)
    ListItem(
        headlineContent = { Text(text = shortName(medicine?.productName ?: "")) },
        modifier = Modifier.clickable { navigateToIntake(intake.intakeId) },
        supportingContent = { Text(text = intake.time.joinToString { it.format(FORMAT_H) }) },
        trailingContent = { Text(text = intakeAmount(intake, medicine)) }
    )
}

// The one caller passes the default mask 7: modifier, thickness and colour take their defaults.
fun HorizontalDivider(modifier: Modifier, thickness: Dp, color: Color, composer: Composer, changed: Int, default: Int) =
    compose(composer, changed) { androidx.compose.material3.HorizontalDivider() }

/**
 * Each alarm of the day becomes a row with the medicine name, the dose and the alarm's trigger
 * time.
 */
fun IntakeSchedule(day: Map.Entry<Long, List<Alarm>>, composer: Composer, changed: Int) = compose(composer, changed) {
    Column {
        DayTitle(day.key)
        day.value.forEach { alarm ->
            val intake = HomeMeds.database.intakeDAO().getById(alarm.intakeId)
            // When the intake is not found, medicineOf looks up id 0L, and the dose text falls
            // back to an empty string.
            val medicine = medicineOf(intake)
            ListItem(
                headlineContent = { Text(text = shortName(medicine?.productName ?: "")) },
                supportingContent = { Text(text = intake?.let { intakeAmount(it, medicine) } ?: "") },
                trailingContent = { Text(text = alarm.trigger.getDateTime().format(FORMAT_H)) }
            )
        }
    }
}

/**
 * A record whose reminder was answered can be set taken or not taken.
 */
fun IntakeTaken(model: IntakesViewModel, day: Map.Entry<Long, List<IntakeTaken>>, composer: Composer, changed: Int) =
    compose(composer, changed) {
        // Each record shows its product name, trigger time, status text and a checkbox.
        Column {
            DayTitle(day.key)
            day.value.forEach { record ->
                ListItem(
                    headlineContent = { Text(text = shortName(record.productName)) },
                    overlineContent = { Text(text = record.trigger.getDateTime().format(FORMAT_H)) },
                    supportingContent = {
                        Text(
                            text = stringResource(
                                when {
                                    // The notified check comes first, so a record that was never
                                    // notified shows the pick-an-action prompt whatever its taken
                                    // flag says; this matches the checkbox, which is enabled only
                                    // when notified.
                                    !record.notified -> R.string.text_notification_pick_action_first
                                    record.taken -> R.string.intake_text_taken
                                    else -> R.string.intake_text_not_taken
                                }
                            )
                        )
                    },
                    trailingContent = {
                        Checkbox(
                            checked = record.taken,
                            onCheckedChange = { model.setTaken(record.takenId, it) },
                            enabled = record.notified
                        )
                    }
                )
            }
        }
    }

/**
 * Epoch day 0 is 1970-01-01, formatted with FORMAT_D.
 */
@Composable
private fun DayTitle(epochDay: Long) =
    Text(text = LocalDate.ofEpochDay(epochDay).format(FORMAT_D), style = MaterialTheme.typography.titleSmall)

// One lookup a row serves both its name and its dose
private fun medicineOf(intake: Intake?) = HomeMeds.database.medicineDAO().getById(intake?.medicineId ?: 0L)

/**
 * Joins the formatted amount and the dose unit title; a missing medicine passes an empty dose type
 * to DoseTypes.getTitle.
 */
@Composable
private fun intakeAmount(intake: Intake, medicine: Medicine?) =
    "${decimalFormat(intake.amount)} ${stringResource(DoseTypes.getTitle(medicine?.doseType ?: ""))}"
