/*
 * Converts the prescription nested in an extra-service entry to and from a JSON object with Moshi,
 * and nre, priority and exemption must all be present and non-null. It follows the same read,
 * null-check and missing-property steps as the extra-service adapter. toJson writes the three
 * names in options order.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.ExtraServiesDTO.PrescriptionDTO

class ExtraServiesDTO_PrescriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nre", "priority", "exemption")

  private val nreAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "nre")

  /**
   * This adapter also handles exemption, which has the same SimpleGenericDTO type.
   */
  private val priorityAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter<SimpleGenericDTO>(SimpleGenericDTO::class.java, emptySet(), "priority")

  override fun fromJson(reader: JsonReader): PrescriptionDTO {
    reader.beginObject()
    var nre: String? = null
    var priority: SimpleGenericDTO? = null
    var exemption: SimpleGenericDTO? = null
    // A repeated key overwrites the earlier value, so only its last occurrence counts. Unknown
    // keys go to the -1 branch and are skipped.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nre = nreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nre", "nre", reader)
        1 -> priority = priorityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority",
            "priority", reader)
        2 -> exemption = priorityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exemption",
            "exemption", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so if both nre and priority are absent, the error names
    // nre.
    return PrescriptionDTO(
        nre = nre ?: throw Util.missingProperty("nre", "nre", reader),
        priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
        exemption = exemption ?: throw Util.missingProperty("exemption", "exemption", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PrescriptionDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nre")
    nreAdapter.toJson(writer, value_.nre)
    writer.name("priority")
    priorityAdapter.toJson(writer, value_.priority)
    writer.name("exemption")
    priorityAdapter.toJson(writer, value_.exemption)
    writer.endObject()
  }

  /**
   * The capacity 53 is the exact length of the result: 21 characters for the prefix, 31 for
   * ExtraServiesDTO.PrescriptionDTO and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(")
      append("ExtraServiesDTO.PrescriptionDTO")
      append(')')
    }
}
