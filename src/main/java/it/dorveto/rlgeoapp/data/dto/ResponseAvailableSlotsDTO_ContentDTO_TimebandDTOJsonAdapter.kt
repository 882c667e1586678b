/*
 * Converts a TimebandDTO with busySlots, freeSlots, id and userNotes to and from JSON through
 * Moshi's streaming API. One Int adapter serves both slot counts and one String adapter serves id
 * and userNotes. fromJson dispatches on key index and leaves absent keys null, and toJson writes
 * the four keys in table order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseAvailableSlotsDTO_ContentDTO_TimebandDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAvailableSlotsDTO.ContentDTO.TimebandDTO>() {
  /**
   * Positions here must match the when branches below: busySlots 0, freeSlots 1, id 2, userNotes
   * 3.
   */
  val options: JsonReader.Options = JsonReader.Options.of("busySlots", "freeSlots", "id",
      "userNotes")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "busySlots")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAvailableSlotsDTO.ContentDTO.TimebandDTO)"

  override fun fromJson(reader: JsonReader): ResponseAvailableSlotsDTO.ContentDTO.TimebandDTO {
    var busySlots: Int? = null
    var freeSlots: Int? = null
    var id: String? = null
    var userNotes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"freeSlots":4,"note":"x"} sets freeSlots = 4 through branch 1, skips note
      // through -1, and leaves busySlots, id and userNotes null.
      when (reader.selectName(options)) {
        0 -> busySlots = intAdapter.fromJson(reader)
        1 -> freeSlots = intAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader)
        3 -> userNotes = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAvailableSlotsDTO.ContentDTO.TimebandDTO(
        busySlots = busySlots,
        freeSlots = freeSlots,
        id = id,
        userNotes = userNotes
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseAvailableSlotsDTO.ContentDTO.TimebandDTO?) {
    // Refuses a null TimebandDTO instead of writing null. A caller holding a timeband that may be
    // null needs the nullSafe() wrapper the message names.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("busySlots")
    // busySlots and freeSlots go through the same Int adapter, so their written form is always the
    // same kind of number.
    intAdapter.toJson(writer, value.busySlots)
    writer.name("freeSlots")
    intAdapter.toJson(writer, value.freeSlots)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("userNotes")
    stringAdapter.toJson(writer, value.userNotes)
    writer.endObject()
  }
}
