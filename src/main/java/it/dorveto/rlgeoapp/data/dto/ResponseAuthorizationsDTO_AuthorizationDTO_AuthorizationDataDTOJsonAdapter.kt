/*
 * Maps the AuthorizationDataDTO found under "delegante" to and from a flat JSON object of five
 * string keys. Keys are matched by index against a fixed table and copied into locals in any input
 * order. The locals are then passed to the constructor under renamed properties, such as
 * codiceFiscale to fiscalNumber, and absent keys stay null. toJson writes the five keys back in
 * table order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseAuthorizationsDTO_AuthorizationDTO_AuthorizationDataDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO>() {
  /**
   * Positions 0 to 4 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("codiceFiscale", "nome", "cognome",
      "sesso", "dataNascita")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fiscalNumber")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO)"

  override fun fromJson(reader: JsonReader):
      ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO {
    var fiscalNumber: String? = null
    var nome: String? = null
    var cognome: String? = null
    var sesso: String? = null
    var dataNascita: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> fiscalNumber = stringAdapter.fromJson(reader)
        1 -> nome = stringAdapter.fromJson(reader)
        2 -> cognome = stringAdapter.fromJson(reader)
        3 -> sesso = stringAdapter.fromJson(reader)
        4 -> dataNascita = stringAdapter.fromJson(reader)
        -1 -> {
          // selectName returned -1 without consuming the name, so skipName and skipValue together
          // drop the unknown pair, nested content included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO(
        fiscalNumber = fiscalNumber,
        firstName = nome,
        lastName = cognome,
        sex = sesso,
        birthDate = dataNascita
    )
  }

  override
      fun toJson(writer: JsonWriter, value: ResponseAuthorizationsDTO.AuthorizationDTO.AuthorizationDataDTO?) {
    // A null value is rejected here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("codiceFiscale")
    stringAdapter.toJson(writer, value.fiscalNumber)
    writer.name("nome")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("cognome")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("sesso")
    stringAdapter.toJson(writer, value.sex)
    writer.name("dataNascita")
    stringAdapter.toJson(writer, value.birthDate)
    writer.endObject()
  }
}
