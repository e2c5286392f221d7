/*
 * Maps a row index to a list key by calling key on items[index].
 */
package ru.cyvolor.homemedkit.ui.screens

// in file LazyDsl.kt
class IntakeItemsKeyMapper(private val key: (Any?) -> Any, private val items: List<*>): (Int) -> Any{
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
