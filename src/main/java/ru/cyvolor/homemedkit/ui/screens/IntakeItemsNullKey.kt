/*
 * Ignores its argument and returns null for every item passed in.
 */
package ru.cyvolor.homemedkit.ui.screens

// in file LazyDsl.kt
object IntakeItemsNullKey :(Any?)->Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
