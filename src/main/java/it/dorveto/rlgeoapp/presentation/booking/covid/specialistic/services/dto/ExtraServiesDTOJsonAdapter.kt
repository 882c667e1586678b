/*
 * Converts an extra-service entry to and from a JSON object with Moshi, and all four properties
 * must be present and non-null. fromJson rejects an explicit null as soon as it is read, but it
 * reports a missing key only after the whole object has been consumed. The nested prescription
 * goes to whatever adapter Moshi supplies for ExtraServiesDTO.PrescriptionDTO. toJson writes the
 * four names in the same order as the options list.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.ExtraServiesDTO.PrescriptionDTO

class ExtraServiesDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraServiesDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "requestId", "directEntry",
      "prescription")

  /**
   * Both id and requestId use this adapter, since they share the SimpleGenericDTO type.
   */
  private val idAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter<SimpleGenericDTO>(
      SimpleGenericDTO::class.java, emptySet(), "id")

  private val directEntryAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "directEntry")

  private val prescriptionAdapter: JsonAdapter<PrescriptionDTO> =
      moshi.adapter<PrescriptionDTO>(PrescriptionDTO::class.java, emptySet(), "prescription")

  override fun fromJson(reader: JsonReader): ExtraServiesDTO {
    reader.beginObject()
    var id: SimpleGenericDTO? = null
    var requestId: SimpleGenericDTO? = null
    var directEntry: Boolean? = null
    var prescription: PrescriptionDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "id": null fails here with the exception built by Util.unexpectedNull. That
        // exception names the property and the reader's current path.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> requestId = idAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("requestId", "requestId", reader)
        2 -> directEntry = directEntryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("directEntry", "directEntry", reader)
        3 -> prescription = prescriptionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("prescription", "prescription", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together with skipName, this discards an unknown pair, so extra keys do not count
          // against the required ones.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after endObject. Kotlin evaluates the arguments in the order written, so when
    // several keys are absent the error names the first of id, requestId, directEntry and
    // prescription.
    return ExtraServiesDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        directEntry = directEntry ?: throw Util.missingProperty("directEntry", "directEntry", reader),
        prescription = prescription ?: throw Util.missingProperty("prescription", "prescription", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExtraServiesDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every value reaching here is non-null by the data class types, so all four names are always
    // followed by a value.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("requestId")
    idAdapter.toJson(writer, value_.requestId)
    writer.name("directEntry")
    directEntryAdapter.toJson(writer, value_.directEntry)
    writer.name("prescription")
    prescriptionAdapter.toJson(writer, value_.prescription)
    writer.endObject()
  }

  /**
   * The template only inlines the constant, giving GeneratedJsonAdapter(ExtraServiesDTO).
   */
  override fun toString(): String = "GeneratedJsonAdapter(${"ExtraServiesDTO"})"
}
