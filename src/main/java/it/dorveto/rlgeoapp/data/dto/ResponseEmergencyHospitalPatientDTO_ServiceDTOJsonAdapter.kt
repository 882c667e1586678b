/*
 * Converts the ServiceDTO nested in ResponseEmergencyHospitalPatientDTO to and from a JSON object
 * with the keys type, requested, executed, executionET, read and readingET. fromJson matches each
 * name against options and sends its value either to typeAdapter or to the one requestedAdapter
 * shared by all five integer keys. toJson writes the same six keys back in that fixed order. Both
 * adapters are fetched from the Moshi instance once, at construction.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("AutoBoxing", "ClassName")
class ResponseEmergencyHospitalPatientDTO_ServiceDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalPatientDTO.ServiceDTO>() {
  /**
   * Index order here is what the when branches in fromJson match on: "type" is 0 through
   * "readingET" at 5. Inserting or reordering a name without renumbering the branches sends values
   * to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "requested",
      "executed", "executionET", "read", "readingET")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  /**
   * Int::class.javaObjectType asks for the boxed java.lang.Integer adapter, so the five Int?
   * fields can hold null. The last argument only names the field in Moshi's lookup error messages.
   */
  private val requestedAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
      emptySet(), "requested")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.ServiceDTO)"

  /**
   * Every local starts null and stays null when its key is absent, so an empty object {} yields a
   * ServiceDTO with all six properties null. A repeated key simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.ServiceDTO {
    var type: String? = null
    var requested: Int? = null
    var executed: Int? = null
    var executionET: Int? = null
    var read: Int? = null
    var readingET: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader)
        1 -> requested = requestedAdapter.fromJson(reader)
        2 -> executed = requestedAdapter.fromJson(reader)
        3 -> executionET = requestedAdapter.fromJson(reader)
        4 -> read = requestedAdapter.fromJson(reader)
        5 -> readingET = requestedAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so the name and then its whole value,
          // nested objects included, must both be skipped before hasNext is checked again.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseEmergencyHospitalPatientDTO.ServiceDTO(
        type = type,
        requested = requested,
        executed = executed,
        executionET = executionET,
        read = read,
        readingET = readingET
    )
  }

  /**
   * All six names are written in fixed order whatever the content. Whether a null property appears
   * as null or is dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.ServiceDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("requested")
    requestedAdapter.toJson(writer, value.requested)
    writer.name("executed")
    requestedAdapter.toJson(writer, value.executed)
    writer.name("executionET")
    requestedAdapter.toJson(writer, value.executionET)
    writer.name("read")
    requestedAdapter.toJson(writer, value.read)
    writer.name("readingET")
    requestedAdapter.toJson(writer, value.readingET)
    writer.endObject()
  }
}
