/*
 * Lets Moshi read an @LandError value given either as one string or as an array into a list of
 * strings; writing returns the list unchanged.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import it.dorveto.rlgeoapp.data.qualifiers.LandError

class LandErrorAdapter {
    @FromJson
    @LandError
    fun fromJson(type: Any): List<String>? {
        return when (type) {
            is String -> listOf(type)
            is Collection<*> -> type.mapNotNull { it as? String }
            else -> null
        }
    }

    @ToJson
    fun toJson(@LandError type: List<String>?): List<String>? {
        return type
    }
}
