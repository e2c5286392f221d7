package ru.cyvolor.homemedkit.helpers

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import java.text.DecimalFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import ru.cyvolor.homemedkit.R

val FORMAT_H: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

// The format of the intakes' start and final dates
val FORMAT_D: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/**
 * Epoch milliseconds of [time] on the date this string holds.
 */
fun String.lastAlarm(time: LocalTime): Long =
    LocalDate.parse(this, FORMAT_D).atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun Long.getDateTime(): ZonedDateTime = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault())

/**
 * The product name up to its first comma, "Ibuprofen, tablets 200 mg" gives "Ibuprofen".
 */
fun shortName(name: String): String = name.substringBefore(",")

fun Context.createNotificationChannel(channelId: String, descriptionId: Int) =
    NotificationManagerCompat.from(this).createNotificationChannel(
        NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH)
            .setName(getString(R.string.channel_name))
            .setDescription(getString(descriptionId))
            .build()
    )

// The amount without trailing zeros: 30.0 gives "30", 2.5 gives "2.5"
fun decimalFormat(amount: Double): String = DecimalFormat("0.###").format(amount)

// The form as a list shows it: "FILM-COATED TABLETS" gives "Film-coated tablets"
fun formName(name: String): String = name.lowercase().replaceFirstChar { it.uppercase() }

// The expiry's month and year
fun inCard(expDate: Long): String = expDate.getDateTime().format(DateTimeFormatter.ofPattern("MM/yyyy"))
