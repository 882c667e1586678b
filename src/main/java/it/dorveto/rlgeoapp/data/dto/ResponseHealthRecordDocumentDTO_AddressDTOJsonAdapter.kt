/*
 * Reads and writes ResponseHealthRecordDocumentDTO.AddressDTO as a JSON object of seven members,
 * five strings and two numbers. The constructor takes two adapters from Moshi, one for String and
 * one for boxed Double, and reuses each for every property of that type. fromJson fills nullable
 * locals by option index, and toJson writes all seven names in table order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDocumentDTO.AddressDTO

public class ResponseHealthRecordDocumentDTO_AddressDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressDTO>() {
  /**
   * The when branches rely on this order: city 0, country 1, houseNumber 2, latitude 3, longitude
   * 4, postalCode 5, streetName 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "country", "houseNumber",
      "latitude", "longitude", "postalCode", "streetName")

  /**
   * Despite its name, this adapter reads and writes all five String properties, not only city.
   */
  private val cityAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "city")

  /**
   * Also used for longitude; Double::class.javaObjectType gives the boxed type, so the adapter is
   * typed Double?.
   */
  private val latitudeAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  public override fun fromJson(reader: JsonReader): AddressDTO {
    reader.beginObject()
    var city: String? = null
    var country: String? = null
    var houseNumber: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var postalCode: String? = null
    var streetName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> city = cityAdapter.fromJson(reader)
        1 -> country = cityAdapter.fromJson(reader)
        2 -> houseNumber = cityAdapter.fromJson(reader)
        3 -> latitude = latitudeAdapter.fromJson(reader)
        // Index 4 is longitude, and it shares the latitude adapter, so a member such as
        // "longitude": 9.19 yields 9.19 here.
        4 -> longitude = latitudeAdapter.fromJson(reader)
        5 -> postalCode = cityAdapter.fromJson(reader)
        6 -> streetName = cityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName left the unknown name unread, so it is skipped first and then its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressDTO(
        city = city,
        country = country,
        houseNumber = houseNumber,
        latitude = latitude,
        longitude = longitude,
        postalCode = postalCode,
        streetName = streetName
    )
  }

  public override fun toJson(writer: JsonWriter, value: AddressDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    cityAdapter.toJson(writer, value.city)
    writer.name("country")
    cityAdapter.toJson(writer, value.country)
    writer.name("houseNumber")
    cityAdapter.toJson(writer, value.houseNumber)
    writer.name("latitude")
    latitudeAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    latitudeAdapter.toJson(writer, value.longitude)
    writer.name("postalCode")
    cityAdapter.toJson(writer, value.postalCode)
    writer.name("streetName")
    cityAdapter.toJson(writer, value.streetName)
    writer.endObject()
  }

  /**
   * Capacity 64 is the exact result length: 21 for the prefix, 42 for the qualified DTO name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("ResponseHealthRecordDocumentDTO.AddressDTO")
      append(')') }
}
