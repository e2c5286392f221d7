package ru.cyvolor.homemedkit.models.states

import androidx.compose.foundation.lazy.LazyListState

/**
 * kitId is the kit picked in the filter dialog, 0 for all kits.
 */
data class MedicinesState(
    val listState: LazyListState = LazyListState(),
    val showFilter: Boolean = false,
    val kitId: Long = 0L
)
