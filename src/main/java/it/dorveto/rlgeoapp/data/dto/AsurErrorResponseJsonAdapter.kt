/*
 * Maps the JSON keys esito and messaggio onto the result and message properties of
 * AsurErrorResponse, reading and writing both through one String adapter. Unknown keys are skipped
 * on read, and writing emits both keys in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AsurErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AsurErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("esito", "messaggio")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")
    override fun toString(): String = "GeneratedJsonAdapter(AsurErrorResponse)"
    override fun fromJson(reader: JsonReader): AsurErrorResponse {
        reader.beginObject()
        var result: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = stringAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AsurErrorResponse(result, message)
    }

    /**
     * A null argument is rejected here, and a caller that has to write null uses the nullSafe()
     * wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, asurErrorResponse: AsurErrorResponse?) {
        if (asurErrorResponse == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("esito")
        stringAdapter.toJson(writer, asurErrorResponse.result)
        writer.name("messaggio")
        stringAdapter.toJson(writer, asurErrorResponse.message)
        writer.endObject()
    }
}
