package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for a health record consent update whose diffusion flag is required and non-null.
 */
class RequestHealthRecordConsentUpdateDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestHealthRecordConsentUpdateDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("diffusion")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "diffusion")

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("RequestHealthRecordConsentUpdateDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestHealthRecordConsentUpdateDTO {
        // Kept nullable only to tell a missing key apart from a parsed value until the object
        // ends.
        var diffusion: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for diffusion fails at once, since the property cannot
                // hold null.
                0 -> diffusion = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("diffusion", "diffusion", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A diffusion key that never appeared fails here after the object is read, instead of
        // defaulting to false.
        return RequestHealthRecordConsentUpdateDTO(
            diffusion = diffusion ?: throw Util.missingProperty("diffusion", "diffusion", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthRecordConsentUpdateDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("diffusion")
        // diffusion is non-null, so this always writes true or false.
        booleanAdapter.toJson(writer, value.diffusion)
        writer.endObject()
    }
}
