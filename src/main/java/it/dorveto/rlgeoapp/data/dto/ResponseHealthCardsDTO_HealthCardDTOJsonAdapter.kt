/*
 * Reads and writes one HealthCardDTO as a JSON object with the keys "num" and "data", and one
 * shared String adapter handles both. Other keys are skipped on read, and absent keys reach the
 * constructor as null. toJson writes the two keys in that order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @suppress
 */
class ResponseHealthCardsDTO_HealthCardDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthCardsDTO.HealthCardDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("num", "data")

    private val numberAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "number")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthCardsDTO.HealthCardDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthCardsDTO.HealthCardDTO {
        reader.beginObject()
        var number: String? = null
        var data: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = this.numberAdapter.fromJson(reader)
                // Key "data" (index 1) fills the local data, which the DTO exposes as date, as
                // toJson below shows.
                1 -> data = this.numberAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor arguments are positional, with number first and then data.
        return ResponseHealthCardsDTO.HealthCardDTO(number, data)
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthCardsDTO.HealthCardDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("num")
        numberAdapter.toJson(writer, value.number)
        writer.name("data")
        numberAdapter.toJson(writer, value.date)
        writer.endObject()
    }
}
