/*
 * Converts integer codes into TamponType values and gives each value a localized label and a
 * drawable id. UNKNOWN covers any code that matches no constant.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class TamponType(val value: Int) {

    UNKNOWN(-1),
    MOLECULAR(1),
    ANTIGENIC(2),
    ALL(3);

    companion object {

        /**
         * Linear scan in declaration order: fromValue(2) returns ANTIGENIC, while null or 5 falls
         * through to UNKNOWN.
         */
        fun fromValue(value: Int?): TamponType {
            for (type in values()) {
                if (value != null && type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }

    fun toString(context: Context): String {

        return when (this) {

            MOLECULAR -> context.getString(R.string.tampon_type_molecular)
            ANTIGENIC -> context.getString(R.string.tampon_type_antigenic)
            ALL -> context.getString(R.string.tampon_type_all)
            else -> ""
        }
    }

    /**
     * UNKNOWN yields -1 here and an empty label from toString, so both need a check before
     * display.
     */
    fun getIcon(): Int {

        return when (this) {

            MOLECULAR -> R.drawable.ic_drive_in_tampon_molecular
            ANTIGENIC -> R.drawable.ic_drive_in_tampon_antigenic
            ALL -> R.drawable.ic_drive_in_tampon_all
            else -> -1
        }
    }
}
