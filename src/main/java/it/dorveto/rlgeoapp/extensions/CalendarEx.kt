/*
 * Extension functions that format a Calendar's instant with the app's String date-format
 * constants, plus two checks on its clock fields. Every formatter builds a new SimpleDateFormat on
 * each call using the default locale, so no formatter instance is shared between calls.
 */
package it.dorveto.rlgeoapp.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

fun Calendar.toAvailableSlotsDate(): String =
    SimpleDateFormat(String.AVAILABLE_SLOT_DATE_FORMAT, Locale.getDefault()).format(time)

fun Calendar.toLabelString(): String =
    SimpleDateFormat(String.LABEL_DATE_FORMAT, Locale.getDefault()).format(time)

fun Calendar.toVisibleString(): String =
    SimpleDateFormat(String.VISIBLE_DATE_FORMAT, Locale.getDefault()).format(time)

fun Calendar.toCovidVaccineRemoteDate(): String =
    SimpleDateFormat(String.LABEL_COVID_AVAILABLE_SLOT_FORMAT, Locale.getDefault()).format(time)

fun Calendar.toCovidVaccineDayDate(): String =
    SimpleDateFormat(String.DAY_COVID_AVAILABLE_SLOT_FORMAT, Locale.getDefault()).format(time)

fun Calendar.toCovidVaccineHourDate(): String =
    SimpleDateFormat(String.HOUR_COVID_AVAILABLE_SLOT_FORMAT, Locale.getDefault()).format(time)

/**
 * Compares year, month and day as each calendar reads them in its own time zone, ignoring time of
 * day.
 */
fun Calendar.isSameDay(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            get(Calendar.MONTH) == other.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH)

/**
 * The checks are joined with "or", which treats the window as wrapping past midnight, so start
 * should be later than end. Example with 22:30 to 06:15: 23:00, 22:40, 05:59 and 06:10 give true,
 * while 06:20 gives false.
 */
fun Calendar.isNight(
    hourStart: Int,
    minuteStart: Int,
    hourEnd: Int,
    minuteEnd: Int
): Boolean {
    val hour = get(Calendar.HOUR_OF_DAY)
    val minute = get(Calendar.MINUTE)
    return hour > hourStart || hour < hourEnd ||
            (hour == hourStart && minute >= minuteStart) || (hour == hourEnd && minute < minuteEnd)
}

fun Calendar.toFSERemoteDate(): String =
    Calendar.getInstance(TimeZone.getTimeZone("UTC")).let { utcCalendar ->
        utcCalendar.timeInMillis = timeInMillis
        SimpleDateFormat(String.FSE_DATE_FORMAT, Locale.getDefault()).format(utcCalendar.time)
    }
