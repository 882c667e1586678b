/*
 * Parses the JSON object holding the "tessereSanitarie" list into ResponseHealthCardsDTO and
 * writes it back, handing each element to the Moshi adapter for HealthCardDTO. Unlike the other
 * list wrappers here, it treats the list as required and fails instead of passing null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @suppress
 */
class ResponseHealthCardsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthCardsDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tessereSanitarie")

    private val healthCardsAdapter: JsonAdapter<List<ResponseHealthCardsDTO.HealthCardDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, ResponseHealthCardsDTO.HealthCardDTO::class.java), emptySet(), "healthCards")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthCardsDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthCardsDTO {
        reader.beginObject()
        var healthCards: List<ResponseHealthCardsDTO.HealthCardDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for this key throws the JsonDataException built by
                // Util.unexpectedNull, which names both the property healthCards and the key
                // tessereSanitarie.
                0 -> healthCards = healthCardsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthCards", "tessereSanitarie",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end of the object without the key throws the missingProperty exception
        // instead of building a DTO. For example, parsing {} ends here.
        return ResponseHealthCardsDTO(healthCards ?: throw Util.missingProperty("healthCards", "tessereSanitarie", reader))
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthCardsDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tessereSanitarie")
        healthCardsAdapter.toJson(writer, value.healthCards)
        writer.endObject()
    }
}
