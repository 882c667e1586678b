/*
 * Converts ResponseDriveInSMSDTO to and from JSON with Moshi, with all five properties handled by
 * one String adapter. The JSON key "object" is stored in the Kotlin property data, and toJson
 * writes it back under "object", so the JSON name survives a round trip. fromJson skips unknown
 * keys and leaves missing ones null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInSMSDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInSMSDTO>() {

    /**
     * "object" sits at index 3, which is the branch that fills the backticked local below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "codeService", "message", "object", "operation")

    /**
     * The only delegate, used for every property because all five are strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Returns a fixed literal rather than building the string, so it must be edited by hand if the
     * class is renamed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInSMSDTO)"

    override fun fromJson(reader: JsonReader): ResponseDriveInSMSDTO {
        reader.beginObject()
        var code: String? = null
        var codeService: String? = null
        var message: String? = null
        // Backticks are needed because object is a Kotlin keyword. This local holds the value of
        // the "object" key until it is passed to the constructor as data.
        var `object`: String? = null
        var operation: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader)
                1 -> codeService = stringAdapter.fromJson(reader)
                2 -> message = stringAdapter.fromJson(reader)
                3 -> `object` = stringAdapter.fromJson(reader)
                4 -> operation = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The JSON key "object" becomes the data property here. For example, {"object":"abc"}
        // yields data = "abc".
        return ResponseDriveInSMSDTO(
            code = code,
            codeService = codeService,
            message = message,
            `data` = `object`,
            operation = operation,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInSMSDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("codeService")
        stringAdapter.toJson(writer, value.codeService)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        // The data property is written under the JSON name "object", mirroring fromJson.
        writer.name("object")
        stringAdapter.toJson(writer, value.`data`)
        writer.name("operation")
        stringAdapter.toJson(writer, value.operation)
        writer.endObject()
    }
}
