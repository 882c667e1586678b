/*
 * Converts ResponseCovidVaccineCertificateDTO between JSON and Kotlin. The DTO has a string "file"
 * and two string lists, "reason" and "status". Both lists go through one list adapter that Moshi
 * builds with the LandStatus qualifier read from the field's annotation, while file uses the plain
 * string adapter. fromJson collects the three keys and skips the rest, and toJson writes all three
 * back in order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.qualifiers.LandStatus

class ResponseCovidVaccineCertificateDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineCertificateDTO>() {

    /**
     * Indices 0 to 2 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("file", "reason", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "file")

    // The qualifier annotations are read reflectively from this field by name.
    @field:LandStatus
    private val nullableListOfStringAtLandStatusAdapter: JsonAdapter<List<String>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(ResponseCovidVaccineCertificateDTOJsonAdapter::class.java, "nullableListOfStringAtLandStatusAdapter"),
            "reason")

    /**
     * reason and status share the LandStatus-qualified adapter, so any change to that qualifier's
     * handling affects both keys alike.
     */
    override fun fromJson(reader: JsonReader): ResponseCovidVaccineCertificateDTO {
        reader.beginObject()

        // Absent keys leave these null; for {"file":"f"} both lists come back null.
        var file: String? = null
        var reason: List<String>? = null
        var status: List<String>? = null

        while (reader.hasNext()) {
            // Any key other than the three listed yields -1, and its name and value are skipped so
            // the reader stays aligned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> file = stringAdapter.fromJson(reader)
                1 -> reason = nullableListOfStringAtLandStatusAdapter.fromJson(reader)
                2 -> status = nullableListOfStringAtLandStatusAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineCertificateDTO(
                        file,
                        reason,
                        status)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineCertificateDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, in the same order as the options table.
        writer.beginObject()
        writer.name("file")
        stringAdapter.toJson(writer, value.file)
        writer.name("reason")
        nullableListOfStringAtLandStatusAdapter.toJson(writer, value.reason)
        writer.name("status")
        nullableListOfStringAtLandStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String {
        // 56 only presizes the builder; it does not limit the text.
        return (56.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineCertificateDTO")
                append(')')
            }.toString()
        })
    }
}
