/*
 * Reads an @PhoneNumber value as a string for Moshi, taking either a string or a JSON number;
 * writing returns it unchanged.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

class PhoneNumberAdapter {
    @FromJson
    @PhoneNumber
    fun fromJson(type: Any): String? {
        return when (type) {
            is String -> type.replace("\\s+".toRegex(), "")
            is Double -> runCatching { String.format("%.0f", type) }.getOrNull()
            else -> null
        }
    }

    @ToJson
    fun toJson(@PhoneNumber type: String?): String? {
        return type
    }
}
