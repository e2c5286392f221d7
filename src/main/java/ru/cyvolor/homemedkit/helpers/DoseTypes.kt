package ru.cyvolor.homemedkit.helpers

import ru.cyvolor.homemedkit.R

/**
 * A medicine's doseType is the name of one of these.
 */
enum class DoseTypes(val title: Int) {
    PCS(R.string.dose_pcs),
    MG(R.string.dose_mg),
    G(R.string.dose_g),
    ML(R.string.dose_ml),
    L(R.string.dose_l),
    ED(R.string.dose_ed),
    RATIO(R.string.dose_ratio);

    companion object {
        fun getTitle(doseType: String): Int = entries.find { it.name == doseType }?.title ?: R.string.blank
    }
}
