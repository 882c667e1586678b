/*
 * Converts one HealthHouseDTO to and from a JSON object with eight fixed keys, choosing an adapter
 * for each value type. "id" uses a boxed Int adapter and the two coordinates use a boxed Double
 * adapter. The four text keys share one String adapter, and "telefono_breve" uses a String adapter
 * selected by a qualifier. fromJson collects values into locals by key index and then calls the
 * constructor positionally, so the options list, the when branches and the argument order must
 * stay in step. toJson writes the same eight keys in the same order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

/**
 * @suppress
 */
class ResponseHealthHousesDTO_HealthHouseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthHousesDTO.HealthHouseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "comune", "indirizzo", "latitudine", "longitudine", "nome", "scheda", "telefono_breve")

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so the adapter is typed as a
     * nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi
        .adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "city")

    /**
     * Coordinates are parsed into Double here, whereas PtaDTO keeps its "lat" and "lon" values as
     * strings.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi
        .adapter(Double::class.javaObjectType, emptySet(), "latitude")

    // Field name is looked up by reflection to read its qualifier annotation
    @field:PhoneNumber
    private val nullableStringAtPhoneNumberAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(ResponseHealthHousesDTO_HealthHouseDTOJsonAdapter::class.java, "nullableStringAtPhoneNumberAdapter"), "phoneNumber")


    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthHousesDTO.HealthHouseDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthHousesDTO.HealthHouseDTO {
        reader.beginObject()
        var id: Int? = null
        var city: String? = null
        var address: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var name: String? = null
        var scheda: String? = null
        var phoneNumber: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "latitudine" is position 3 in options, so {"latitudine":41.9} sets latitude to
                // 41.9 and leaves the other locals null.
                0 -> id = this.nullableIntAdapter.fromJson(reader)
                1 -> city = this.stringAdapter.fromJson(reader)
                2 -> address = this.stringAdapter.fromJson(reader)
                3 -> latitude = this.nullableDoubleAdapter.fromJson(reader)
                4 -> longitude = this.nullableDoubleAdapter.fromJson(reader)
                5 -> name = this.stringAdapter.fromJson(reader)
                6 -> scheda = this.stringAdapter.fromJson(reader)
                // The value under "telefono_breve" goes through the adapter looked up by the
                // field's qualifier annotation, so whichever adapter is registered for that
                // qualifier decides how it is read.
                7 -> phoneNumber = this.nullableStringAtPhoneNumberAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseHealthHousesDTO.HealthHouseDTO(id, city, address, latitude, longitude, name, scheda, phoneNumber)
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthHousesDTO.HealthHouseDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("comune")
        stringAdapter.toJson(writer, value.city)
        writer.name("indirizzo")
        stringAdapter.toJson(writer, value.address)
        writer.name("latitudine")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("longitudine")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("nome")
        stringAdapter.toJson(writer, value.name)
        writer.name("scheda")
        // The key "scheda" is read into a local of the same name, but it is written from the DTO
        // property info.
        stringAdapter.toJson(writer, value.info)
        writer.name("telefono_breve")
        nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }
}
