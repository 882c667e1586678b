/*
 * Converts ResponseHealthRecordDocumentDTO.OrganizationDTO to and from a JSON object holding an
 * address object and the strings id and name. The nested address goes to the AddressDTO adapter
 * that Moshi resolves in the constructor, so address members follow that adapter's own option
 * table. id and name share one String adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.AddressDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.OrganizationDTO

public class ResponseHealthRecordDocumentDTO_OrganizationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrganizationDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("address", "id", "name")

  /**
   * Nested address objects are read and written by whatever AddressDTO adapter Moshi supplies, so
   * changes to address members belong there, not here.
   */
  private val addressAdapter: JsonAdapter<AddressDTO?> = moshi.adapter(AddressDTO::class.java,
      emptySet(), "address")

  /**
   * Serves both id and name.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  public override fun fromJson(reader: JsonReader): OrganizationDTO {
    reader.beginObject()
    var address: AddressDTO? = null
    var id: String? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested adapter consumes the whole address object, braces included, before the loop
        // looks for the next name.
        0 -> address = addressAdapter.fromJson(reader)
        1 -> id = idAdapter.fromJson(reader)
        2 -> name = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrganizationDTO(
        address = address,
        id = id,
        name = name
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrganizationDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    // The nested adapter writes the complete address object as this member's value.
    addressAdapter.toJson(writer, value.address)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    idAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * Capacity 69 is 21 + 47 + 1 characters, the exact length of the result.
   */
  public override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("ResponseHealthRecordDocumentDTO.OrganizationDTO")
      append(')') }
}
