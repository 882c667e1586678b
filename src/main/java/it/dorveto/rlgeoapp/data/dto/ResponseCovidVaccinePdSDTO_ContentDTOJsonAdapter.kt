/*
 * Converts one ContentDTO between a JSON object and an instance through Moshi, handing each nested
 * value to a delegate adapter that the supplied Moshi resolves once, at construction. Reading
 * matches each key against a fixed option table and stores the decoded value in a local. The
 * instance is built only after the closing brace, so keys may arrive in any order. Writing emits
 * all nine keys in a fixed order, under the same names the reader accepts.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ResponseCovidVaccinePdSDTO_ContentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO>() {
  /**
   * Position in this list is the index selectName returns, so the when branches in fromJson depend
   * on this exact order; inserting a key means renumbering every branch after it.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("address", "asl", "geoCoordinate", "hospital", "id", "name", "services", "site",
      "doctors")

  /**
   * One String adapter serves address, id and name; the trailing argument only labels the property
   * in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "address")

  private val aslAdapter: JsonAdapter<ExtendedGenericDTO> = moshi.adapter(ExtendedGenericDTO::class.java,
      emptySet(), "asl")

  private val geoCoordinateAdapter: JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO> =
      moshi.adapter(ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO::class.java, emptySet(),
      "geoCoordinate")

  private val hospitalAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(),
      "hospital")

  // g.R2 builds the parameterized List type for the element class
  private val servicesAdapter: JsonAdapter<List<ExtendedGenericDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExtendedGenericDTO::class.java), emptySet(), "services")

  private val siteAdapter: JsonAdapter<ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO> =
      moshi.adapter(ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO::class.java, emptySet(), "site")

  private val doctorsAdapter: JsonAdapter<List<ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO::class.java),
      emptySet(), "doctors")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ResponseCovidVaccinePdSDTO.ContentDTO")
      append(')') }

  /**
   * A key that is absent leaves its field null, and a key that repeats keeps its last value,
   * because each branch simply overwrites its local.
   */
  override fun fromJson(reader: JsonReader): ResponseCovidVaccinePdSDTO.ContentDTO {
    var address: String? = null
    var asl: ExtendedGenericDTO? = null
    var geoCoordinate: ResponseCovidVaccinePdSDTO.ContentDTO.GeoCoordinateDTO? = null
    var hospital: GenericDTO? = null
    var id: String? = null
    var name: String? = null
    var services: List<ExtendedGenericDTO>? = null
    var site: ResponseCovidVaccinePdSDTO.ContentDTO.SiteDTO? = null
    var doctors: List<ResponseCovidVaccinePdSDTO.ContentDTO.DoctorDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example "services" sits at position 6, so its value goes to servicesAdapter; any key
      // not in options yields -1.
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader)
        1 -> asl = aslAdapter.fromJson(reader)
        2 -> geoCoordinate = geoCoordinateAdapter.fromJson(reader)
        3 -> hospital = hospitalAdapter.fromJson(reader)
        4 -> id = stringAdapter.fromJson(reader)
        5 -> name = stringAdapter.fromJson(reader)
        6 -> services = servicesAdapter.fromJson(reader)
        7 -> site = siteAdapter.fromJson(reader)
        8 -> doctors = doctorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be consumed as well, so that the next selectName starts at a key and
          // a nested object or array under an unknown key is passed over whole.
          reader.skipValue()
        }
      }
    }
    // This succeeds only because the loop ran until hasNext reported no more keys, leaving the
    // reader at the closing brace.
    reader.endObject()
    return ResponseCovidVaccinePdSDTO.ContentDTO(
        address = address,
        asl = asl,
        geoCoordinate = geoCoordinate,
        hospital = hospital,
        id = id,
        name = name,
        services = services,
        site = site,
        doctors = doctors
    )
  }

  /**
   * A nullable slot is handled by wrapping this adapter with nullSafe, which writes JSON null
   * itself instead of calling this method.
   */
  override fun toJson(writer: JsonWriter, value: ResponseCovidVaccinePdSDTO.ContentDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("asl")
    aslAdapter.toJson(writer, value.asl)
    writer.name("geoCoordinate")
    geoCoordinateAdapter.toJson(writer, value.geoCoordinate)
    writer.name("hospital")
    hospitalAdapter.toJson(writer, value.hospital)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("services")
    servicesAdapter.toJson(writer, value.services)
    writer.name("site")
    siteAdapter.toJson(writer, value.site)
    writer.name("doctors")
    doctorsAdapter.toJson(writer, value.doctors)
    writer.endObject()
  }
}
