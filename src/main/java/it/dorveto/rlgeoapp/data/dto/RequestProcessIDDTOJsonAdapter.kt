/*
 * Maps RequestProcessIDDTO to a one-key JSON object whose "personId" key holds a string property
 * of the same name. fromJson accepts keys in any order, ignores unknown ones and requires a
 * non-null personId. toJson writes back that one key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestProcessIDDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestProcessIDDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("personId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "personId")

    override fun toString(): String = "GeneratedJsonAdapter(RequestProcessIDDTO)"

    override fun fromJson(reader: JsonReader): RequestProcessIDDTO {
        var personId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Both a JSON null here and an absent key below are errors, so the constructor
                    // never receives a null personId.
                    personId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("personId",
                        "personId", reader)
                }
                -1 -> {
                    // On an unmatched key nothing has been consumed yet, so skip the name and then
                    // its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"personId":"A1","x":2} yields personId "A1", while {"x":2} throws
        // missingProperty.
        return RequestProcessIDDTO(
            personId = personId ?: throw Util.missingProperty("personId", "personId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestProcessIDDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("personId")
        stringAdapter.toJson(writer, value.personId)
        writer.endObject()
    }
}
