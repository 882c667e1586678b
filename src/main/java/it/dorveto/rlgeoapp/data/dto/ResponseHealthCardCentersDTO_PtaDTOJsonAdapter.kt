/*
 * Converts one PtaDTO to and from a JSON object with ten fixed keys. Two of them, "abilitato" and
 * "operativo", go through a Boolean adapter picked by the qualifier annotation on one of this
 * class's fields, and the other eight share a single String adapter. fromJson gathers each value
 * into a local by the key's index in options and then calls the constructor positionally, so the
 * options order, the when branches and the argument order must stay aligned. toJson writes all ten
 * keys in that same order from the DTO's own properties.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.Bool

/**
 * @suppress
 */
class ResponseHealthCardCentersDTO_PtaDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseHealthCardCentersDTO.PtaDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("abilitato", "cap", "comune", "indirizzo", "lat", "lon", "nome", "operativo", "pr", "pta")

    // Field name is looked up by reflection to read its qualifier annotation
    @field:Bool
    private val nullableBooleanAtBoolAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(ResponseHealthCardCentersDTO_PtaDTOJsonAdapter::class.java, "nullableBooleanAtBoolAdapter"), "enabled")

    /**
     * Despite its name, this String adapter serves all eight string keys, not only "cap".
     */
    private val capAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "cap")

    override fun toString(): String =
        "GeneratedJsonAdapter(ResponseHealthCardCentersDTO.PtaDTO)".toString()

    override fun fromJson(reader: JsonReader): ResponseHealthCardCentersDTO.PtaDTO {
        reader.beginObject()
        var enabled: Boolean? = null
        var cap: String? = null
        var municipality: String? = null
        var address: String? = null
        var lat: String? = null
        var lon: String? = null
        var name: String? = null
        var operational: Boolean? = null
        var province: String? = null
        var pta: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"comune":"X","lat":"45.1"} makes selectName yield 2 and then 4,
                // which fills municipality and lat while the other eight locals stay null.
                0 -> enabled = this.nullableBooleanAtBoolAdapter.fromJson(reader)
                1 -> cap = this.capAdapter.fromJson(reader)
                2 -> municipality = this.capAdapter.fromJson(reader)
                3 -> address = this.capAdapter.fromJson(reader)
                4 -> lat = this.capAdapter.fromJson(reader)
                5 -> lon = this.capAdapter.fromJson(reader)
                6 -> name = this.capAdapter.fromJson(reader)
                7 -> operational = this.nullableBooleanAtBoolAdapter.fromJson(reader)
                8 -> province = this.capAdapter.fromJson(reader)
                9 -> pta = this.capAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so swapping two String locals here would still compile but
        // would store each value in the wrong property.
        return ResponseHealthCardCentersDTO.PtaDTO(enabled, cap, municipality, address, lat, lon, name, operational, province, pta)
    }

    override fun toJson(writer: JsonWriter, value: ResponseHealthCardCentersDTO.PtaDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("abilitato")
        nullableBooleanAtBoolAdapter.toJson(writer, value.enabled)
        writer.name("cap")
        capAdapter.toJson(writer, value.cap)
        writer.name("comune")
        // The value read into the local municipality is written from the DTO property city. In the
        // same way, lat and lon become latitude and longitude, and operational becomes active.
        capAdapter.toJson(writer, value.city)
        writer.name("indirizzo")
        capAdapter.toJson(writer, value.address)
        writer.name("lat")
        capAdapter.toJson(writer, value.latitude)
        writer.name("lon")
        capAdapter.toJson(writer, value.longitude)
        writer.name("nome")
        capAdapter.toJson(writer, value.name)
        writer.name("operativo")
        nullableBooleanAtBoolAdapter.toJson(writer, value.active)
        writer.name("pr")
        capAdapter.toJson(writer, value.province)
        writer.name("pta")
        capAdapter.toJson(writer, value.pta)
        writer.endObject()
    }
}
