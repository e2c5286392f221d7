package ru.cyvolor.homemedkit.helpers

import java.time.format.DateTimeFormatter

val FORMAT_H: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
