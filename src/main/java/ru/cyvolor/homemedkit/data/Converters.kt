/*
 * Room converters storing a list of LocalTime values as one comma-separated FORMAT_H string and
 * parsing it back, sorted ascending both ways.
 */
package ru.cyvolor.homemedkit.data

import androidx.room.TypeConverter
import java.time.LocalTime
import ru.cyvolor.homemedkit.helpers.FORMAT_H

class Converters {
    @TypeConverter
    fun fromTimeList(times: List<LocalTime>): String {
        // Sorting first means the same set of times always produces the same string, e.g. [20:00,
        // 08:00] is stored earliest first.
        val sortedTimes = times.sorted()
        return sortedTimes.joinToString(",") { it.format(FORMAT_H) }
    }

    @TypeConverter
    fun toTimeList(times: String): List<LocalTime> {
        // Expects comma-separated times in FORMAT_H, as written by fromTimeList; an empty list is "".
        val stringList = if (times.isEmpty()) emptyList() else times.split(',')

        // Each item is parsed once as the sort key and again for the result, so any malformed
        // entry throws.
        return stringList.sortedBy { LocalTime.parse(it, FORMAT_H) }.map { item ->
            LocalTime.parse(item, FORMAT_H)
        }
    }
}
