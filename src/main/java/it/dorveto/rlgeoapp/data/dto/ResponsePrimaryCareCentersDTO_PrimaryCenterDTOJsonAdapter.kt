/*
 * Converts one primary-care center JSON object, keyed with Italian names such as nome and
 * latitudine, to PrimaryCenterDTO and back. Reading gathers the recognised values into locals,
 * skips unknown keys, and builds the DTO after the object closes. Writing emits all nine keys in
 * one fixed order. Five values share the plain string adapter and the coordinates share the double
 * adapter. Only telefono goes through the adapter qualified with PhoneNumber, in both directions.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO.PrimaryCenterDTO
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber
import com.squareup.moshi.Types

class ResponsePrimaryCareCentersDTO_PrimaryCenterDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PrimaryCenterDTO>() {
    /**
     * The branch indices in fromJson follow this order, so telefono must stay at 8 to reach the
     * qualified adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nome", "indirizzo", "comune",
            "latitudine", "longitudine", "localita_servite", "scheda", "telefono")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * It is named name for Moshi's error messages, but it is also shared by indirizzo, comune,
     * localita_servite and scheda.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    // The qualifier is read back from this field by name, so it must sit on the backing field.
    @field:PhoneNumber
    private val nullableStringAtPhoneNumberAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(ResponsePrimaryCareCentersDTO_PrimaryCenterDTOJsonAdapter::class.java,
            "nullableStringAtPhoneNumberAdapter"), "phoneNumber")

    /**
     * 68 is 21 for the prefix and parenthesis, plus 46 for the type name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(68) {
            append("GeneratedJsonAdapter").append('(').append("ResponsePrimaryCareCentersDTO.PrimaryCenterDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): PrimaryCenterDTO {
        var id: Int? = null
        var name: String? = null
        var indirizzo: String? = null
        var comune: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var localitaServite: String? = null
        var scheda: String? = null
        var phoneNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = integerAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> indirizzo = stringAdapter.fromJson(reader)
                3 -> comune = stringAdapter.fromJson(reader)
                4 -> latitude = doubleAdapter.fromJson(reader)
                5 -> longitude = doubleAdapter.fromJson(reader)
                6 -> localitaServite = stringAdapter.fromJson(reader)
                7 -> scheda = stringAdapter.fromJson(reader)
                // Only this key uses the PhoneNumber-qualified adapter, so any handling that
                // qualifier brings never touches the other strings.
                8 -> phoneNumber = nullableStringAtPhoneNumberAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The Italian keys are renamed on the way in: indirizzo to address, comune to city,
        // localita_servite to area and scheda to url.
        return PrimaryCenterDTO(
                id = id,
                name = name,
                address = indirizzo,
                city = comune,
                latitude = latitude,
                longitude = longitude,
                area = localitaServite,
                url = scheda,
                phoneNumber = phoneNumber
        )
    }

    /**
     * The same qualified adapter that fromJson uses writes telefono, so one adapter is responsible
     * for that key in both directions.
     */
    override fun toJson(writer: JsonWriter, value: PrimaryCenterDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("nome")
        stringAdapter.toJson(writer, value.name)
        writer.name("indirizzo")
        stringAdapter.toJson(writer, value.address)
        writer.name("comune")
        stringAdapter.toJson(writer, value.city)
        writer.name("latitudine")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitudine")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("localita_servite")
        stringAdapter.toJson(writer, value.area)
        writer.name("scheda")
        stringAdapter.toJson(writer, value.url)
        writer.name("telefono")
        nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }
}
