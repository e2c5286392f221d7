/*
 * Adapts model.hideDialog() into a () -> Unit object usable as a callback.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

class HideDialogAction(
    private val model: IntakeViewModel
) : () -> Unit {

    override operator fun invoke() = model.hideDialog()

}
