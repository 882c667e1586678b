/*
 * Converts enum constants to and from JSON strings using each constant's declared name, with
 * lookup maps built once per enum class.
 */
package it.dorveto.rlgeoapp.extensions

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class MyEnumJsonAdapter<T : Enum<T>>(private val enumClass: Class<T>) : JsonAdapter<T>() {
    private val nameToEnum = enumClass.enumConstants.associateBy { it.name }
    private val enumToName = enumClass.enumConstants.associateWith { it.name }

    @FromJson
    override fun fromJson(reader: JsonReader): T {
        val name = reader.nextString()

        // Matching is exact and case-sensitive; an unmatched string fails the whole parse.
        return nameToEnum[name] ?: throw JsonDataException("Unknown enum value: $name")
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: T?) {
        // A null value is written as JSON null.
        if (value == null) {
            writer.nullValue()

            return
        }

        writer.value(enumToName[value])
    }
}
