/*
 * Reads and writes a RequestDriveInCancelBookingDTO as a JSON object that holds a _meta object and
 * a status value. Each one is handed to the adapter Moshi supplies for its type:
 * RequestDriveInCancelBookingDTO.MetaDTO for _meta and SimpleIntegerGenericDTO for status.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestDriveInCancelBookingDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestDriveInCancelBookingDTO>() {
    /**
     * The JSON key is _meta, with a leading underscore, while the property is meta. Both this list
     * and writer.name in toJson must keep the underscore, or the field would be skipped on read
     * and renamed on write.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_meta", "status")

    private val metaDTOAdapter: JsonAdapter<RequestDriveInCancelBookingDTO.MetaDTO> =
            moshi.adapter(RequestDriveInCancelBookingDTO.MetaDTO::class.java, emptySet(), "meta")

    private val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO> =
            moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "status")

    /**
     * 52 = 21 prefix characters + 30 characters of type name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("RequestDriveInCancelBookingDTO")
            append(')')
        }

    /**
     * Index 0 is _meta and index 1 is status, following the options order.
     */
    override fun fromJson(reader: JsonReader): RequestDriveInCancelBookingDTO {
        var meta: RequestDriveInCancelBookingDTO.MetaDTO? = null
        var status: SimpleIntegerGenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> meta = metaDTOAdapter.fromJson(reader)
                1 -> status = simpleIntegerGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing _meta or status leaves that property null instead of failing.
        return RequestDriveInCancelBookingDTO(
            meta = meta,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestDriveInCancelBookingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_meta")
        metaDTOAdapter.toJson(writer, value.meta)
        writer.name("status")
        simpleIntegerGenericDTOAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
