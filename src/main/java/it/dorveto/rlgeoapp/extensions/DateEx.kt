/*
 * Formats a date into three text forms, each with a String pattern constant and the device's
 * default locale; a new SimpleDateFormat is made on every call.
 */
package it.dorveto.rlgeoapp.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toNotificationDate(): String =
    SimpleDateFormat(String.NOTIFICATION_SETTING_DATE_FORMAT, Locale.getDefault()).format(this)

fun Date.toVisibleDate(): String =
    SimpleDateFormat(String.VISIBLE_DATE_FORMAT, Locale.getDefault()).format(this)

fun Date.toFederFarmaValue(): String =
    SimpleDateFormat(String.FEDERFARMA_DATE_FORMAT, Locale.getDefault()).format(this)
