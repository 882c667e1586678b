/*
 * Converts one breast-center JSON object, with Italian member names, to and from BreastCenterDTO.
 * fromJson matches each of nine names to an index and decodes the value with one of four
 * delegates: boxed Int, plain String, a String adapter carrying the field's qualifier annotations,
 * and boxed Double. Missing members stay null. toJson writes the nine names back in the same
 * order. The JSON member "tipo" maps to the property type, and it is the only field that goes
 * through the qualified adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseBreastCentersDTO.BreastCenterDTO
import it.dorveto.rlgeoapp.data.qualifiers.Type

public class ResponseBreastCentersDTO_BreastCenterDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<BreastCenterDTO>() {
  /**
   * 62 = 21 for the prefix + 40 for "ResponseBreastCentersDTO.BreastCenterDTO" + 1 for ')'.
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ResponseBreastCentersDTO.BreastCenterDTO")
          .append(')') }

  /**
   * The indices run from 0 for "id" to 8 for "lon", and index 2, "tipo", feeds the property type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "asl", "tipo", "sede", "indirizzo", "comune",
      "telefono", "lat", "lon")

  /**
   * The boxed Integer adapter lets id stay null when the member is absent.
   */
  private val idAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(),
      "id")

  /**
   * This adapter is shared by asl, sede, indirizzo, comune and telefono.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "asl")

  // The qualifier annotations are read back from this field by name.
  @field:Type
  private val nullableStringAtTypeAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java,
      Types.getFieldJsonQualifierAnnotations(
          ResponseBreastCentersDTO_BreastCenterDTOJsonAdapter::class.java,
          "nullableStringAtTypeAdapter"), "type")

  /**
   * Both lat and lon use this boxed Double adapter.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaObjectType,
      emptySet(), "lat")

  @ExperimentalStdlibApi
  public override fun fromJson(reader: JsonReader): BreastCenterDTO {
    var id: Int? = null
    var asl: String? = null
    var tipo: String? = null
    var sede: String? = null
    var indirizzo: String? = null
    var comune: String? = null
    var telefono: String? = null
    var lat: Double? = null
    var lon: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        1 -> asl = stringAdapter.fromJson(reader)
        // Only tipo is decoded with the adapter built from the qualifier annotations on
        // nullableStringAtTypeAdapter, so renaming that field would change which adapter Moshi
        // returns.
        2 -> tipo = nullableStringAtTypeAdapter.fromJson(reader)
        3 -> sede = stringAdapter.fromJson(reader)
        4 -> indirizzo = stringAdapter.fromJson(reader)
        5 -> comune = stringAdapter.fromJson(reader)
        6 -> telefono = stringAdapter.fromJson(reader)
        7 -> lat = doubleAdapter.fromJson(reader)
        8 -> lon = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The JSON member "tipo" arrives in the constructor's type parameter.
    return BreastCenterDTO(
        id = id,
        asl = asl,
        type = tipo,
        sede = sede,
        indirizzo = indirizzo,
        comune = comune,
        telefono = telefono,
        lat = lat,
        lon = lon
    )
  }

  @ExperimentalStdlibApi
  public override fun toJson(writer: JsonWriter, value: BreastCenterDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("asl")
    stringAdapter.toJson(writer, value.asl)
    // The output name is "tipo", not the property name, so the JSON round-trips through fromJson.
    writer.name("tipo")
    nullableStringAtTypeAdapter.toJson(writer, value.type)
    writer.name("sede")
    stringAdapter.toJson(writer, value.sede)
    writer.name("indirizzo")
    stringAdapter.toJson(writer, value.indirizzo)
    writer.name("comune")
    stringAdapter.toJson(writer, value.comune)
    writer.name("telefono")
    stringAdapter.toJson(writer, value.telefono)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lon")
    doubleAdapter.toJson(writer, value.lon)
    writer.endObject()
  }
}
