/*
 * Maps a row index to its content type by calling contentType on items[index].
 */
package ru.cyvolor.homemedkit.ui.screens

// in file LazyDsl.kt
class IntakeCardsContentTypeMapper(private val contentType: (Any?) -> Any?, private val items: List<*>): (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
