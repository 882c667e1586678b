/*
 * Parses and writes a RequestHealthRecordConsentUpdateDTO as four boolean keys, all through one
 * Boolean adapter from Moshi. fromJson keeps each flag in a nullable local so it can tell an
 * absent key from a false one. It then unwraps the locals into the constructor and throws through
 * Moshi's Util helpers on an explicit null or a missing key. toJson writes the four keys in
 * options order. The JSON key diffusion feeds the property named treatment, so the name differs
 * between the JSON and the class.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for a health record consent update whose four flags are required and non-null.
 */
class RequestHealthRecordConsentUpdateDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestHealthRecordConsentUpdateDTO>() {
    /**
     * Matching is exact and case-sensitive: a payload that sends profilassiInt instead of
     * profilassiint has that key skipped as unknown, and the read then fails as missing.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("diffusion", "profilassiint",
            "prevenzionessn", "prevenzionemds")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "diffusion")

    /**
     * 57 = 21 prefix characters + 35 characters of type name + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("RequestHealthRecordConsentUpdateDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestHealthRecordConsentUpdateDTO {
        // Holds the value for the treatment property; the local keeps the name of the JSON key.
        var diffusion: Boolean? = null
        var profilassiInt: Boolean? = null
        var prevenzioneSSN: Boolean? = null
        var prevenzioneMDS: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key takes its last value, but a null in any occurrence throws, even if an
            // earlier occurrence was valid.
            when (reader.selectName(options)) {
                // An explicit JSON null for a flag fails at once, since the properties cannot
                // hold null.
                0 -> diffusion = booleanAdapter.fromJson(reader) ?: throw
                        // Both names are passed so the error can name the Kotlin property,
                        // treatment, as well as the JSON key, diffusion.
                        Util.unexpectedNull("treatment", "diffusion", reader)
                1 -> profilassiInt = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("profilassiInt", "profilassiint", reader)
                2 -> prevenzioneSSN = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("prevenzioneSSN", "prevenzionessn", reader)
                3 -> prevenzioneMDS = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("prevenzioneMDS", "prevenzionemds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here after the object is read, instead of
        // defaulting to false.
        return RequestHealthRecordConsentUpdateDTO(
            treatment = diffusion ?: throw Util.missingProperty("treatment", "diffusion", reader),
            profilassiInt = profilassiInt
                ?: throw Util.missingProperty("profilassiInt", "profilassiint", reader),
            prevenzioneSSN = prevenzioneSSN
                ?: throw Util.missingProperty("prevenzioneSSN", "prevenzionessn", reader),
            prevenzioneMDS = prevenzioneMDS
                ?: throw Util.missingProperty("prevenzioneMDS", "prevenzionemds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthRecordConsentUpdateDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The flags are non-null, so this always writes true or false.
        writer.name("diffusion")
        // The value stored as treatment goes out under the key diffusion, mirroring the read side.
        booleanAdapter.toJson(writer, value.treatment)
        writer.name("profilassiint")
        booleanAdapter.toJson(writer, value.profilassiInt)
        writer.name("prevenzionessn")
        booleanAdapter.toJson(writer, value.prevenzioneSSN)
        writer.name("prevenzionemds")
        booleanAdapter.toJson(writer, value.prevenzioneMDS)
        writer.endObject()
    }
}
