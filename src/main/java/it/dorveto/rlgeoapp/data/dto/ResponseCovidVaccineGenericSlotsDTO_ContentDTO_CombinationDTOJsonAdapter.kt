/*
 * Converts the "combination" object nested inside a generic-slots content entry to and from
 * CombinationDTO. It has the same keys as its parent apart from "combination" itself: a "date"
 * string and four GenericDTO objects. Parsing is a single keyed pass that leaves absent keys null,
 * and writing emits every key in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO.ContentDTO.CombinationDTO

class ResponseCovidVaccineGenericSlotsDTO_ContentDTO_CombinationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CombinationDTO>() {
  /**
   * Here "date" is index 0, not 1 as in the parent ContentDTO adapter, so the branches below are
   * numbered from this list alone.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "diary", "executionUnit",
      "hospital", "service")

  private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "date")

  /**
   * A single GenericDTO adapter is shared by the four object-valued keys. It is requested once at
   * construction rather than once per key.
   */
  private val genericDTOAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "diary")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseCovidVaccineGenericSlotsDTO.ContentDTO.CombinationDTO)"

  override fun fromJson(reader: JsonReader): CombinationDTO {
    var date: String? = null
    var diary: GenericDTO? = null
    var executionUnit: GenericDTO? = null
    var hospital: GenericDTO? = null
    var service: GenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For input {"service":{...},"date":"x"}, selectName returns 4 and then 0, so order in the
      // input does not matter.
      when (reader.selectName(options)) {
        0 -> date = dateAdapter.fromJson(reader)
        1 -> diary = genericDTOAdapter.fromJson(reader)
        2 -> executionUnit = genericDTOAdapter.fromJson(reader)
        3 -> hospital = genericDTOAdapter.fromJson(reader)
        4 -> service = genericDTOAdapter.fromJson(reader)
        -1 -> {
          // Skipping both the name and the value keeps the reader in step whenever a key is not in
          // the options list.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that did not appear stay null here, and any key seen twice keeps its last value.
    return CombinationDTO(
        date = date,
        diary = diary,
        executionUnit = executionUnit,
        hospital = hospital,
        service = service
    )
  }

  override fun toJson(writer: JsonWriter, value: CombinationDTO?) {
    // Writing requires a non-null object. Callers that may hold null need the nullSafe wrapper
    // named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("diary")
    genericDTOAdapter.toJson(writer, value.diary)
    writer.name("executionUnit")
    genericDTOAdapter.toJson(writer, value.executionUnit)
    writer.name("hospital")
    genericDTOAdapter.toJson(writer, value.hospital)
    writer.name("service")
    genericDTOAdapter.toJson(writer, value.service)
    writer.endObject()
  }
}
