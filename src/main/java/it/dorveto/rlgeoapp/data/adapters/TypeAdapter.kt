/*
 * Reads an @Type value given as a JSON string or number into a string for Moshi; writing returns
 * it unchanged.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import it.dorveto.rlgeoapp.data.qualifiers.Type

class TypeAdapter {
    @FromJson
    @Type
    fun fromJson(type: Any): String? {
        return when (type) {
            is String -> type
            is Double -> runCatching { String.format("%.0f", type) }.getOrNull()
            is Int, is Long -> runCatching { type.toString() }.getOrNull()
            else -> null
        }
    }

    @ToJson
    fun toJson(@Type type: String?): String? {
        return type
    }
}
