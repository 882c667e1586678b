/*
 * Maps one element of the generic-slots "content" list to a ContentDTO and back. It reads a nested
 * "combination" object, a "date" string and four objects of the same GenericDTO shape. fromJson
 * matches keys through the options table and leaves absent keys null. toJson always writes all six
 * keys in the order the table lists them.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO.ContentDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineGenericSlotsDTO.ContentDTO.CombinationDTO

class ResponseCovidVaccineGenericSlotsDTO_ContentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentDTO>() {
  /**
   * Indexes 0 to 5 follow this order, so "hospital" yields 4 and is read into the hospital
   * variable. Changing the order requires the same change in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("combination", "date", "diary",
      "executionUnit", "hospital", "service")

  private val combinationAdapter: JsonAdapter<CombinationDTO?> =
      moshi.adapter(CombinationDTO::class.java, emptySet(), "combination")

  private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "date")

  /**
   * One adapter instance serves "diary", "executionUnit", "hospital" and "service" because all
   * four share one type. The "diary" label is only the field name given to Moshi.
   */
  private val genericDTOAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "diary")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseCovidVaccineGenericSlotsDTO.ContentDTO)"

  override fun fromJson(reader: JsonReader): ContentDTO {
    var combination: CombinationDTO? = null
    var date: String? = null
    var diary: GenericDTO? = null
    var executionUnit: GenericDTO? = null
    var hospital: GenericDTO? = null
    var service: GenericDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch reads exactly one value, which leaves the reader positioned at the next key or
      // at the object's end.
      when (reader.selectName(options)) {
        0 -> combination = combinationAdapter.fromJson(reader)
        1 -> date = dateAdapter.fromJson(reader)
        2 -> diary = genericDTOAdapter.fromJson(reader)
        3 -> executionUnit = genericDTOAdapter.fromJson(reader)
        4 -> hospital = genericDTOAdapter.fromJson(reader)
        5 -> service = genericDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped as a name and value pair, so that extra fields sent by the
          // server do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields whose keys were missing from the input reach the constructor as null.
    return ContentDTO(
        combination = combination,
        date = date,
        diary = diary,
        executionUnit = executionUnit,
        hospital = hospital,
        service = service
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentDTO?) {
    // A null top-level value is rejected. Nullable fields inside a present value still go to their
    // adapters.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("combination")
    combinationAdapter.toJson(writer, value.combination)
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
