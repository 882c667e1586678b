/*
 * Reads and writes one vaccination-center JSON object with twelve known keys as an EntryDTO, using
 * three child adapters that are resolved once from Moshi when this adapter is built and then
 * shared across fields. fromJson walks the object key by key and dispatches on the index that
 * options gives each name. It builds the DTO only after the object closes. toJson writes the same
 * twelve keys back in a fixed order. Seven string keys go through the adapter carrying the Type
 * qualifier, while asl, centro_vaccinale and indirizzo use the plain string adapter, and reading
 * and writing pick the same adapter for each key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO
import it.dorveto.rlgeoapp.data.qualifiers.Type

class ResponseOrdinaryVaccinationCentersDTO_EntriesDTO_EntryDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EntryDTO>() {
    /**
     * The position in this list is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order, and inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asl", "cap", "centro_vaccinale", "comune",
            "giorni_orari", "indirizzo", "lat", "lon", "prenotazione", "sito_web", "telefono",
            "tipo_di_vaccinazione")
    // The qualifier is read back from this field by name, so it must sit on the backing field.
    @field:Type
    private val nullableStringAtTypeAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(ResponseOrdinaryVaccinationCentersDTO_EntriesDTO_EntryDTOJsonAdapter::class.java,
            "nullableStringAtTypeAdapter"), "cap")

    /**
     * One instance serves every unqualified string key. The last argument only names the property
     * in Moshi's error messages, which is why it says asl while also handling centro_vaccinale and
     * indirizzo.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "asl")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * The capacity 79 is the exact output length: 21 characters for the prefix and opening
     * parenthesis, 57 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(79) {
            append("GeneratedJsonAdapter").append('(').append("ResponseOrdinaryVaccinationCentersDTO.EntriesDTO.EntryDTO").append(')')
        }

    /**
     * A key that appears twice keeps its last value, and a key that never appears leaves its local
     * null, which is passed to the constructor unchanged.
     */
    override fun fromJson(reader: JsonReader): EntryDTO {
        var asl: String? = null
        var cap: String? = null
        var centroVaccinale: String? = null
        var comune: String? = null
        var giorniOrari: String? = null
        var indirizzo: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var prenotazione: String? = null
        var sitoWeb: String? = null
        var telefono: String? = null
        var tipoDiVaccinazione: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> asl = stringAdapter.fromJson(reader)
                1 -> cap = nullableStringAtTypeAdapter.fromJson(reader)
                2 -> centroVaccinale = stringAdapter.fromJson(reader)
                3 -> comune = nullableStringAtTypeAdapter.fromJson(reader)
                4 -> giorniOrari = nullableStringAtTypeAdapter.fromJson(reader)
                5 -> indirizzo = stringAdapter.fromJson(reader)
                6 -> latitude = doubleAdapter.fromJson(reader)
                7 -> longitude = doubleAdapter.fromJson(reader)
                8 -> prenotazione = nullableStringAtTypeAdapter.fromJson(reader)
                9 -> sitoWeb = nullableStringAtTypeAdapter.fromJson(reader)
                10 -> telefono = nullableStringAtTypeAdapter.fromJson(reader)
                11 -> tipoDiVaccinazione = nullableStringAtTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so a caller reading a list of entries can continue with the
        // next element.
        reader.endObject()
        // Several JSON keys map to differently named properties here, for example centro_vaccinale
        // to center, giorni_orari to openingHour and sito_web to url.
        return EntryDTO(
                asl = asl,
                cap = cap,
                center = centroVaccinale,
                city = comune,
                openingHour = giorniOrari,
                address = indirizzo,
                latitude = latitude,
                longitude = longitude,
                booking = prenotazione,
                url = sitoWeb,
                phoneNumber = telefono,
                vaccinationType = tipoDiVaccinazione
        )
    }

    /**
     * Keys are written in options order whatever order they were read in, and null properties are
     * still handed to their adapter instead of being left out.
     */
    override fun toJson(writer: JsonWriter, value: EntryDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("asl")
        stringAdapter.toJson(writer, value.asl)
        writer.name("cap")
        nullableStringAtTypeAdapter.toJson(writer, value.cap)
        writer.name("centro_vaccinale")
        stringAdapter.toJson(writer, value.center)
        writer.name("comune")
        nullableStringAtTypeAdapter.toJson(writer, value.city)
        writer.name("giorni_orari")
        nullableStringAtTypeAdapter.toJson(writer, value.openingHour)
        writer.name("indirizzo")
        stringAdapter.toJson(writer, value.address)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("prenotazione")
        nullableStringAtTypeAdapter.toJson(writer, value.booking)
        writer.name("sito_web")
        nullableStringAtTypeAdapter.toJson(writer, value.url)
        writer.name("telefono")
        nullableStringAtTypeAdapter.toJson(writer, value.phoneNumber)
        writer.name("tipo_di_vaccinazione")
        nullableStringAtTypeAdapter.toJson(writer, value.vaccinationType)
        writer.endObject()
    }
}
