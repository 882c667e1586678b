/*
 * Maps ResponseHealthCardCentersDTO to and from a JSON object holding a "pta" list, and each
 * element goes through the Moshi adapter for PtaDTO. Keys other than "pta" are skipped on read,
 * and toJson writes the single "pta" key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * @suppress
 */
class ResponseHealthCardCentersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthCardCentersDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pta")

    private val centersAdapter: JsonAdapter<List<ResponseHealthCardCentersDTO.PtaDTO>> = moshi
        .adapter(Types.newParameterizedType(List::class.java, ResponseHealthCardCentersDTO.PtaDTO::class.java), emptySet(), "centers")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthCardCentersDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthCardCentersDTO {
        reader.beginObject()
        var centers: List<ResponseHealthCardCentersDTO.PtaDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "pta". A missing key passes null to the constructor, and a duplicate
                // key keeps the last list read.
                0 -> centers = centersAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseHealthCardCentersDTO(centers)
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthCardCentersDTO?) {
        // toJson rejects a null DTO with a NullPointerException, and wrapping the adapter in
        // nullSafe() makes it write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pta")
        centersAdapter.toJson(writer, value.centers)
        writer.endObject()
    }
}
