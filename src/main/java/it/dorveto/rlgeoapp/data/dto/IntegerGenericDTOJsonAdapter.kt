/*
 * Maps IntegerGenericDTO to and from a JSON object with an "id" number and a "name" string.
 * Unknown keys are skipped on read, a missing key leaves its field null, and writing always emits
 * both keys in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IntegerGenericDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IntegerGenericDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  /**
   * javaObjectType asks Moshi for the boxed Integer adapter rather than the primitive int one,
   * matching the nullable id local it fills.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): IntegerGenericDTO {
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = integerAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array as well, so an unknown key with
          // structured content does not leave the loop stranded inside it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IntegerGenericDTO(
        id = id,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: IntegerGenericDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    integerAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IntegerGenericDTO").append(')') }
}
