/*
 * Holds optional pharmacokinetics text and a list of image strings, both of which can be null.
 */
package ru.cyvolor.homemedkit.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VidalData(
    @Json val phKinetics: String? = "",
    @Json val images: List<String>? = emptyList()
)
