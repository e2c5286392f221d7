/*
 * Adapts model.setFoodType into an (Int) -> Unit listener, forwarding the argument unchanged.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

class SetFoodTypeAction(private val model: IntakeViewModel) : (Int) -> Unit {

    override operator fun invoke(button: Int) = model.setFoodType(button)

}
