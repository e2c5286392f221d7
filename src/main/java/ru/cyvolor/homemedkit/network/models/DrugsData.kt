package ru.cyvolor.homemedkit.network.models

/**
 * expireDate is in epoch milliseconds.
 */
data class DrugsData(
    val prodDescLabel: String = "",
    val expireDate: Long = 0L,
    val foiv: Foiv = Foiv(),
    val vidalData: VidalData = VidalData()
)
