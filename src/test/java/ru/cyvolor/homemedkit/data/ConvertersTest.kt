/*
 * Checks that Converters stores a list of times as one comma-joined HH:mm string in ascending
 * order and parses it back. The empty list must also survive the round trip.
 */
package ru.cyvolor.homemedkit.data

import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertersTest {
    @Test
    fun timesAreStoredInAscendingOrderAndReadBackEvenWhenThereAreNone() {
        val converters = Converters()
        // The times are given as 20:00 and then 08:30, so the stored string shows that storing
        // sorts them.
        val stored = converters.fromTimeList(listOf(LocalTime.of(20, 0), LocalTime.of(8, 30)))

        assertEquals("08:30,20:00", stored)
        assertEquals(listOf(LocalTime.of(8, 30), LocalTime.of(20, 0)), converters.toTimeList(stored))
        assertEquals(emptyList<LocalTime>(), converters.toTimeList(converters.fromTimeList(emptyList())))
    }
}
