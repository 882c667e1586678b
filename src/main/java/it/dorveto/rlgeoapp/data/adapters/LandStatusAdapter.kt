/*
 * Turns an @LandStatus JSON value into a list of strings for Moshi, whether it arrives as a
 * string, a number or an array; writing returns the list unchanged.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import it.dorveto.rlgeoapp.data.qualifiers.LandStatus

class LandStatusAdapter {
    @FromJson
    @LandStatus
    fun fromJson(type: Any): List<String>? {
        return when (type) {
            is String -> listOf(type)
            is Number -> listOf(type.toInt().toString())
            is Collection<*> -> type.mapNotNull { if (it is Number) it.toInt().toString() else it?.toString() }
            else -> null
        }
    }

    @ToJson
    fun toJson(@LandStatus type: List<String>?): List<String>? {
        return type
    }
}
