/*
 * Holds the decoded result of a code check: two required flags, plus a category, CIS string and
 * drug data that fall back to defaults.
 */
package ru.cyvolor.homemedkit.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainModel(
    @Json val codeFounded: Boolean,
    @Json val checkResult: Boolean,
    @Json val category: String? = "",
    @Json val cis: String = "",
    @Json val drugsData: DrugsData = DrugsData()
)
