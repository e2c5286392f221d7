package ru.cyvolor.homemedkit.network.models

/**
 * prodPack1Size is the pack size and prodPack12 the count of packs, as text.
 */
data class Foiv(
    val prodFormNormName: String = "",
    val prodDNormName: String? = "",
    val prodPack1Size: Int? = null,
    val prodPack12: String? = ""
)
