/*
 * Maps one patient record between JSON and ResponseCovidVaccinePatientDTO.ContentDTO. Six plain
 * string fields share one adapter, while "sex", "asl" and "additionalCampaignIds" each use a typed
 * adapter. fromJson fills local variables in a single pass over the keys and then builds the
 * object. toJson writes all nine keys in the options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePatientDTO.ContentDTO

class ResponseCovidVaccinePatientDTO_ContentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentDTO>() {
  /**
   * Positions 0 to 8 drive the when branches in fromJson. For example, "campaignId" is index 6 and
   * is routed to stringAdapter, while "asl" is index 7 and goes to aslAdapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lastName", "firstName",
      "fiscalCode", "birthDate", "sex", "campaignId", "asl", "additionalCampaignIds")

  /**
   * This adapter reads id, lastName, firstName, fiscalCode, birthDate and campaignId. Changing the
   * type of any one of these fields needs an adapter of its own.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val sexAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "sex")

  private val aslAdapter: JsonAdapter<ExtendedGenericDTO?> =
      moshi.adapter(ExtendedGenericDTO::class.java, emptySet(), "asl")

  /**
   * The declared type allows both a null list and null entries, so an array such as ["a",null] is
   * accepted as it is.
   */
  private val additionalCampaignIdsAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "additionalCampaignIds")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseCovidVaccinePatientDTO.ContentDTO)"

  override fun fromJson(reader: JsonReader): ContentDTO {
    var id: String? = null
    var lastName: String? = null
    var firstName: String? = null
    var fiscalCode: String? = null
    var birthDate: String? = null
    var sex: GenericDTO? = null
    var campaignId: String? = null
    var asl: ExtendedGenericDTO? = null
    var additionalCampaignIds: List<String?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Every string branch calls the same adapter but assigns a different variable. When a
        // branch is added, it must assign to the variable that matches its index.
        0 -> id = stringAdapter.fromJson(reader)
        1 -> lastName = stringAdapter.fromJson(reader)
        2 -> firstName = stringAdapter.fromJson(reader)
        3 -> fiscalCode = stringAdapter.fromJson(reader)
        4 -> birthDate = stringAdapter.fromJson(reader)
        5 -> sex = sexAdapter.fromJson(reader)
        6 -> campaignId = stringAdapter.fromJson(reader)
        7 -> asl = aslAdapter.fromJson(reader)
        8 -> additionalCampaignIds = additionalCampaignIdsAdapter.fromJson(reader)
        -1 -> {
          // Keys outside the nine listed are consumed without effect, so they neither fail the
          // parse nor appear in the result.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys produce null properties. A record containing only "id" yields eight null fields.
    return ContentDTO(
        id = id,
        lastName = lastName,
        firstName = firstName,
        fiscalCode = fiscalCode,
        birthDate = birthDate,
        sex = sex,
        campaignId = campaignId,
        asl = asl,
        additionalCampaignIds = additionalCampaignIds
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentDTO?) {
    // A null record is refused before any output is produced, so the writer never holds a
    // half-written object from this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("fiscalCode")
    stringAdapter.toJson(writer, value.fiscalCode)
    writer.name("birthDate")
    stringAdapter.toJson(writer, value.birthDate)
    writer.name("sex")
    sexAdapter.toJson(writer, value.sex)
    writer.name("campaignId")
    stringAdapter.toJson(writer, value.campaignId)
    writer.name("asl")
    aslAdapter.toJson(writer, value.asl)
    writer.name("additionalCampaignIds")
    additionalCampaignIdsAdapter.toJson(writer, value.additionalCampaignIds)
    writer.endObject()
  }
}
