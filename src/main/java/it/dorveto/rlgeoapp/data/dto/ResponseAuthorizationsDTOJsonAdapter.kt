/*
 * Reads and writes ResponseAuthorizationsDTO as a JSON object whose "deleghe" key holds an array
 * of AuthorizationDTO. Each array element is decoded by the list adapter obtained from Moshi.
 * Unlike the request adapters, nothing here is required: a missing key leaves authorizations null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseAuthorizationsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAuthorizationsDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deleghe")

  /**
   * Types.newParameterizedType builds the List<AuthorizationDTO> type at runtime, which lets Moshi
   * resolve the element adapter for each array entry.
   */
  private val authorizationsAdapter: JsonAdapter<List<ResponseAuthorizationsDTO.AuthorizationDTO>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseAuthorizationsDTO.AuthorizationDTO::class.java), emptySet(), "authorizations")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAuthorizationsDTO)"

  override fun fromJson(reader: JsonReader): ResponseAuthorizationsDTO {
    var authorizations: List<ResponseAuthorizationsDTO.AuthorizationDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            authorizations = authorizationsAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAuthorizationsDTO(
        authorizations = authorizations
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseAuthorizationsDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deleghe")
    // The "deleghe" key is always written, even when authorizations is null.
    authorizationsAdapter.toJson(writer, value.authorizations)
    writer.endObject()
  }
}
