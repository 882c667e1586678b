/*
 * Converts one AuthorizationDTO to and from a JSON object with six keys: five strings plus a
 * nested "delegante" object, which is handed to the AuthorizationDataDTO adapter. fromJson
 * collects each key into a local variable and then builds the DTO, renaming keys to properties,
 * for example dataInizio to startDate and delegante to authorizationData. Every property is
 * optional on read. toJson writes all six keys in table order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseAuthorizationsDTO_AuthorizationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAuthorizationsDTO.AuthorizationDTO>() {
  /**
   * The index of each name here fixes the case numbers in fromJson: "ID" is 0 and "delegante" is
   * 5. Reordering this table without changing the cases would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ID", "dataInizio", "dataFine",
      "tipo", "tipoParentela", "delegante")

  /**
   * This single string adapter serves all five string keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val authorizationDataDTOAdapter: JsonAdapter<ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO>
      = moshi.adapter(ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO::class.java,
      emptySet(), "authorizationData")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAuthorizationsDTO.AuthorizationDTO)"

  override fun fromJson(reader: JsonReader): ResponseAuthorizationsDTO.AuthorizationDTO {
    var id: String? = null
    var dataInizio: String? = null
    var dataFine: String? = null
    var tipo: String? = null
    var tipoParentela: String? = null
    var delegante: ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The key must be exactly "ID"; an input key "id" falls to -1 and is skipped, which leaves
        // id null.
        0 -> id = stringAdapter.fromJson(reader)
        1 -> dataInizio = stringAdapter.fromJson(reader)
        2 -> dataFine = stringAdapter.fromJson(reader)
        3 -> tipo = stringAdapter.fromJson(reader)
        4 -> tipoParentela = stringAdapter.fromJson(reader)
        5 -> delegante = authorizationDataDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped whole. For example, {"ID":"7","note":{}} yields id "7" with
          // the other five properties null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAuthorizationsDTO.AuthorizationDTO(
        id = id,
        startDate = dataInizio,
        endDate = dataFine,
        type = tipo,
        relationType = tipoParentela,
        authorizationData = delegante
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseAuthorizationsDTO.AuthorizationDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ID")
    stringAdapter.toJson(writer, value.id)
    writer.name("dataInizio")
    stringAdapter.toJson(writer, value.startDate)
    writer.name("dataFine")
    stringAdapter.toJson(writer, value.endDate)
    writer.name("tipo")
    stringAdapter.toJson(writer, value.type)
    writer.name("tipoParentela")
    stringAdapter.toJson(writer, value.relationType)
    writer.name("delegante")
    authorizationDataDTOAdapter.toJson(writer, value.authorizationData)
    writer.endObject()
  }
}
