/*
 * Maps string codes to booking kinds and gives each a drawable and a localized label, except
 * UNKNOWN, which gets neither.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class BookingType(val value: String) {
    UNKNOWN("-1.0"),
    BOOKING("1.0"),
    DIRECT("2.0"),
    ALL("3.0");

    /**
     * UNKNOWN returns -1, which is no drawable id.
     */
    fun getIcon(): Int {
        return when (this) {
            BOOKING -> R.drawable.ic_drive_in_booking_booking
            DIRECT -> R.drawable.ic_drive_in_booking_free
            ALL -> R.drawable.ic_drive_in_booking_all
            else -> -1
        }
    }

    /**
     * This overload takes a Context, and UNKNOWN yields an empty string.
     */
    fun toString(context: Context): String {
        return when (this) {
            BOOKING -> context.getString(R.string.booking_type_booking)
            DIRECT -> context.getString(R.string.booking_type_direct)
            ALL -> context.getString(R.string.booking_type_all)
            else -> ""
        }
    }

    companion object {
        /**
         * Matching is exact string equality, so "1.0" gives BOOKING but "1" or null gives UNKNOWN.
         */
        fun fromValue(value: String?): BookingType {
            for (type in BookingType.values()) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
