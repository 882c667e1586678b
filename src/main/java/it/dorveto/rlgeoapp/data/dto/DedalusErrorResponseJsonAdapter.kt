/*
 * Converts DedalusErrorResponse to and from JSON holding a single issue array, whose elements are
 * handled by an adapter for DedalusErrorResponse.Issue obtained through a parameterized List type.
 * Any other key is skipped, and a missing issue key gives a response whose issue is null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DedalusErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DedalusErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("issue")
    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone loses to
     * erasure, so Moshi can build the list adapter for Issue items.
     */
    private val listOfIssueAdapter: JsonAdapter<List<DedalusErrorResponse.Issue>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DedalusErrorResponse.Issue::class.java), emptySet(), "issue")
    override fun toString(): String = "GeneratedJsonAdapter(DedalusErrorResponse)"
    override fun fromJson(reader: JsonReader): DedalusErrorResponse {
        reader.beginObject()
        var issue: List<DedalusErrorResponse.Issue>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> issue = listOfIssueAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DedalusErrorResponse(issue)
    }

    override fun toJson(writer: JsonWriter, dedalusErrorResponse: DedalusErrorResponse?) {
        if (dedalusErrorResponse == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("issue")
        listOfIssueAdapter.toJson(writer, dedalusErrorResponse.issue)
        writer.endObject()
    }
}
