/*
 * Maps @Bool Booleans to the JSON strings "1" and "0" for Moshi.
 */
package it.dorveto.rlgeoapp.data.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import it.dorveto.rlgeoapp.data.qualifiers.Bool

class BoolAdapter {
    @ToJson
    fun toJson(@Bool type: Boolean?): String? = when(type) {
        true -> "1"
        false -> "0"
        else -> null
    }

    @FromJson
    @Bool
    fun fromJson(type: Any): Boolean? = if (type is String) "1" == type else null
}
