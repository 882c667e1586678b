/*
 * Converts one pediatric-center JSON object with six keys to PediatricCenterDTO and back. fromJson
 * collects each recognised value into a local, skips unknown keys, and calls the constructor once
 * the object ends. toJson emits all six keys in a fixed order. The three child adapters are
 * resolved once from Moshi when the adapter is built, and each is shared by every field of its
 * type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponsePediatricCentersDTO.PediatricCenterDTO

class ResponsePediatricCentersDTO_PediatricCenterDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<PediatricCenterDTO>() {
    /**
     * The index in this list selects the branch in fromJson: id is 0 and indirizzo is 1, through
     * lon at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "indirizzo", "comune", "info",
            "lat", "lon")

    /**
     * javaObjectType asks Moshi for the boxed Integer type rather than primitive int, matching the
     * nullable id local it fills.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "indirizzo")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    /**
     * The capacity 68 is the exact length: 21 for the prefix and parenthesis, 46 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(68) {
            append("GeneratedJsonAdapter").append('(').append("ResponsePediatricCentersDTO.PediatricCenterDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): PediatricCenterDTO {
        var id: Int? = null
        var indirizzo: String? = null
        var comune: String? = null
        var info: String? = null
        var lat: Double? = null
        var lon: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = integerAdapter.fromJson(reader)
                1 -> indirizzo = stringAdapter.fromJson(reader)
                2 -> comune = stringAdapter.fromJson(reader)
                3 -> info = stringAdapter.fromJson(reader)
                4 -> lat = doubleAdapter.fromJson(reader)
                5 -> lon = doubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The JSON names are kept as property names here, unlike the primary-care and vaccination
        // entry adapters, which rename them.
        return PediatricCenterDTO(
                id = id,
                indirizzo = indirizzo,
                comune = comune,
                info = info,
                lat = lat,
                lon = lon
        )
    }

    override fun toJson(writer: JsonWriter, value: PediatricCenterDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        integerAdapter.toJson(writer, value.id)
        writer.name("indirizzo")
        stringAdapter.toJson(writer, value.indirizzo)
        writer.name("comune")
        stringAdapter.toJson(writer, value.comune)
        writer.name("info")
        stringAdapter.toJson(writer, value.info)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.endObject()
    }
}
