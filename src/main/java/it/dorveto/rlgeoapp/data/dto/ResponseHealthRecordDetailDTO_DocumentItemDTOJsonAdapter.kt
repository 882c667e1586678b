/*
 * Converts the DocumentItemDTO nested in ResponseHealthRecordDetailDTO to and from a JSON object
 * of sixteen keys. Fifteen are nullable: fourteen strings share one String adapter and quantity is
 * read as an Int. effectiveTime is mandatory and goes through a separately typed non-null String
 * adapter. fromJson gathers each known key into a local, skips unknown keys with their values, and
 * builds the DTO only after closing the object, which is where a missing effectiveTime is
 * detected. toJson writes all sixteen keys in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO.DocumentItemDTO

public class ResponseHealthRecordDetailDTO_DocumentItemDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseHealthRecordDetailDTO.DocumentItemDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description",
      "diseaseCode", "diseaseName", "effectiveTime", "group", "id", "notes", "quantity", "rangeEnd",
      "rangeStart", "reference", "remark", "type", "unit", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Declared non-null to match the required effectiveTime property. The result of fromJson can
   * still be null, so it is checked by hand where it is read.
   */
  private val stringAdapter1: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "effectiveTime")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "quantity")

  public override fun fromJson(reader: JsonReader): DocumentItemDTO {
    var code: String? = null
    var description: String? = null
    var diseaseCode: String? = null
    var diseaseName: String? = null
    var effectiveTime: String? = null
    var group: String? = null
    var id: String? = null
    var notes: String? = null
    var quantity: Int? = null
    var rangeEnd: String? = null
    var rangeStart: String? = null
    var reference: String? = null
    var remark: String? = null
    var type: String? = null
    var unit: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        2 -> diseaseCode = stringAdapter.fromJson(reader)
        3 -> diseaseName = stringAdapter.fromJson(reader)
        // An explicit JSON null throws at once through Util.unexpectedNull, so {"effectiveTime":
        // null} fails here before the rest of the object is read. A later duplicate key holding
        // null also fails, even after an earlier string value.
        4 -> effectiveTime = stringAdapter1.fromJson(reader) ?: throw Util.unexpectedNull("effectiveTime", "effectiveTime", reader)
        5 -> group = stringAdapter.fromJson(reader)
        6 -> id = stringAdapter.fromJson(reader)
        7 -> notes = stringAdapter.fromJson(reader)
        8 -> quantity = intAdapter.fromJson(reader)
        9 -> rangeEnd = stringAdapter.fromJson(reader)
        10 -> rangeStart = stringAdapter.fromJson(reader)
        11 -> reference = stringAdapter.fromJson(reader)
        12 -> remark = stringAdapter.fromJson(reader)
        13 -> type = stringAdapter.fromJson(reader)
        14 -> unit = stringAdapter.fromJson(reader)
        // The JSON key value fills the DTO property of the same name, which is escaped with
        // backticks in the constructor call.
        15 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If effectiveTime never appeared, as in {"code": "X"}, the local stays null and
    // Util.missingProperty throws while the DTO is built. This happens only after every other
    // member has been consumed, while the nullable fields simply pass through as null.
    return DocumentItemDTO(
        code = code,
        description = description,
        diseaseCode = diseaseCode,
        diseaseName = diseaseName,
        effectiveTime = effectiveTime ?: throw Util.missingProperty("effectiveTime", "effectiveTime", reader),
        group = group,
        id = id,
        notes = notes,
        quantity = quantity,
        rangeEnd = rangeEnd,
        rangeStart = rangeStart,
        reference = reference,
        remark = remark,
        type = type,
        unit = unit,
        `value` = value
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: DocumentItemDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    this.stringAdapter.toJson(writer, `value`.code)
    writer.name("description")
    this.stringAdapter.toJson(writer, `value`.description)
    writer.name("diseaseCode")
    this.stringAdapter.toJson(writer, `value`.diseaseCode)
    writer.name("diseaseName")
    this.stringAdapter.toJson(writer, `value`.diseaseName)
    writer.name("effectiveTime")
    // effectiveTime is non-null in the DTO, so this key always carries a string, unlike the other
    // fifteen, which may be written as null.
    this.stringAdapter1.toJson(writer, `value`.effectiveTime)
    writer.name("group")
    this.stringAdapter.toJson(writer, `value`.group)
    writer.name("id")
    this.stringAdapter.toJson(writer, `value`.id)
    writer.name("notes")
    this.stringAdapter.toJson(writer, `value`.notes)
    writer.name("quantity")
    this.intAdapter.toJson(writer, `value`.quantity)
    writer.name("rangeEnd")
    this.stringAdapter.toJson(writer, `value`.rangeEnd)
    writer.name("rangeStart")
    this.stringAdapter.toJson(writer, `value`.rangeStart)
    writer.name("reference")
    this.stringAdapter.toJson(writer, `value`.reference)
    writer.name("remark")
    this.stringAdapter.toJson(writer, `value`.remark)
    writer.name("type")
    this.stringAdapter.toJson(writer, `value`.type)
    writer.name("unit")
    this.stringAdapter.toJson(writer, `value`.unit)
    writer.name("value")
    this.stringAdapter.toJson(writer, `value`.value)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(ResponseHealthRecordDetailDTO.DocumentItemDTO)"
}
