/*
 * Reads and writes AuthenticationErrorResponse as a JSON object of five keys. code and type go
 * through a boxed Int adapter, while error, description and errorUri go through a String adapter.
 * fromJson keeps each value in a nullable local until the object closes, then passes all five to
 * the constructor by position, so a missing key becomes null. toJson emits the same five keys in
 * the order of the options list.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthenticationErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "error", "type", "description", "errorUri")
    /**
     * Int::class.javaObjectType asks Moshi for the boxed Integer adapter rather than the primitive
     * int one, which fits the nullable Int locals and properties.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "error")
    override fun toString(): String = "GeneratedJsonAdapter(AuthenticationErrorResponse)"
    override fun fromJson(reader: JsonReader): AuthenticationErrorResponse {
        reader.beginObject()
        var code: Int? = null
        var error: String? = null
        var type: Int? = null
        var description: String? = null
        var errorUri: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = integerAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                // type shares the integer adapter with code, so a type value that cannot be read
                // as an Int, such as a string of letters, makes fromJson throw instead of being
                // skipped.
                2 -> type = integerAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> errorUri = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationErrorResponse(code, error, type, description, errorUri)
    }

    override fun toJson(writer: JsonWriter, authenticationErrorResponse: AuthenticationErrorResponse?) {
        if (authenticationErrorResponse == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        integerAdapter.toJson(writer, authenticationErrorResponse.code)
        writer.name("error")
        stringAdapter.toJson(writer, authenticationErrorResponse.error)
        writer.name("type")
        integerAdapter.toJson(writer, authenticationErrorResponse.type)
        writer.name("description")
        stringAdapter.toJson(writer, authenticationErrorResponse.description)
        writer.name("errorUri")
        stringAdapter.toJson(writer, authenticationErrorResponse.errorUri)
        writer.endObject()
    }
}
