/*
 * Maps integer codes to PopType constants and each constant to a localized label and a drawable
 * id. UNKNOWN is the fallback for any code that matches nothing.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class PopType(val value: Int) {

    UNKNOWN(-1),
    PEDIATRICO(1),
    FRAGILI(2),
    TUTTI(3);

    companion object {

        /**
         * Scans the constants in declaration order. Null, or an unmatched code such as 7, gives
         * UNKNOWN; -1 also gives UNKNOWN because it matches UNKNOWN's own value.
         */
        fun fromValue(value: Int?): PopType {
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

            PEDIATRICO -> context.getString(R.string.pop_type_pediatric)
            FRAGILI -> context.getString(R.string.pop_type_fragile)
            TUTTI -> context.getString(R.string.pop_type_all)
            else -> ""
        }
    }

    /**
     * UNKNOWN returns -1, which is not a drawable id, so callers must check for it before loading
     * an icon.
     */
    fun getIcon(): Int {

        return when (this) {

            PEDIATRICO -> R.drawable.ic_drive_in_pop_pediatric
            FRAGILI -> R.drawable.ic_drive_in_pop_fragile
            TUTTI -> R.drawable.ic_drive_in_pop_all
            else -> -1
        }
    }
}
