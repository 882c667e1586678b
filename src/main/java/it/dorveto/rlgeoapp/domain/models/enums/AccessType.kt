/*
 * Maps integer codes to access kinds and gives each kind a drawable and a localized label. Parse
 * with fromValue, then call getIcon or toString(context) on the result.
 */
package it.dorveto.rlgeoapp.domain.models.enums

import android.content.Context
import it.dorveto.rlgeoapp.R

enum class AccessType(val value: Int) {
    UNKNOWN(-1),
    CUP_WALK_IN(0),
    DRIVE_IN(1),
    WALK_IN(2),
    NONE(3);

    /**
     * CUP_WALK_IN and WALK_IN share one icon, while UNKNOWN yields -1, which is no drawable id.
     */
    fun getIcon(): Int {
        return when (this) {
            CUP_WALK_IN, WALK_IN -> R.drawable.ic_access_type_walk_in
            DRIVE_IN -> R.drawable.ic_access_type_drive_in
            NONE -> R.drawable.ic_access_type_all
            else -> -1
        }
    }

    /**
     * This is an overload taking a Context, so plain toString() still gives the constant name.
     * UNKNOWN yields an empty label.
     */
    fun toString(context: Context): String {
        return when (this) {
            CUP_WALK_IN, WALK_IN -> context.getString(R.string.access_type_walk_in)
            DRIVE_IN -> context.getString(R.string.access_type_drive_in)
            NONE -> context.getString(R.string.access_type_all)
            else -> ""
        }
    }

    companion object {
        /**
         * Null or unmatched codes give UNKNOWN, e.g. 2 gives WALK_IN and 7 gives UNKNOWN.
         */
        fun fromValue(value: Int?): AccessType {
            for (type in AccessType.values()) {
                if (value != null && type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
