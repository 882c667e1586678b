/*
 * Reads and writes CovidVaccinePrivacyDTO as a JSON object with banner, message, privacy_url and
 * active. It uses a String adapter for the two strings, the LocalizedText adapter for message and
 * a boxed Boolean adapter for active. Values are gathered in locals while the object is read, and
 * the DTO is built only after endObject, so an object that fails partway through never yields a
 * DTO. toJson writes the four keys in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CovidVaccinePrivacyDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CovidVaccinePrivacyDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("banner", "message", "privacy_url", "active")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "banner")
    /**
     * Boolean::class.javaObjectType requests the adapter for the boxed Boolean, matching the
     * nullable active local, which stays null when the key is absent rather than turning false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "message")
    override fun toString(): String = "GeneratedJsonAdapter(CovidVaccinePrivacyDTO)"
    override fun fromJson(reader: JsonReader): CovidVaccinePrivacyDTO {
        reader.beginObject()
        var banner: String? = null
        var message: LocalizedText? = null
        var privacyUrl: String? = null
        var active: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> banner = stringAdapter.fromJson(reader)
                1 -> message = localizedTextAdapter.fromJson(reader)
                // privacy_url reuses the banner String adapter, and only the key index and the
                // target variable differ.
                2 -> privacyUrl = stringAdapter.fromJson(reader)
                3 -> active = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return CovidVaccinePrivacyDTO(banner, message, privacyUrl, active)
    }

    override fun toJson(writer: JsonWriter, covidVaccinePrivacyDTO: CovidVaccinePrivacyDTO?) {
        if (covidVaccinePrivacyDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("banner")
        stringAdapter.toJson(writer, covidVaccinePrivacyDTO.banner)
        writer.name("message")
        localizedTextAdapter.toJson(writer, covidVaccinePrivacyDTO.message)
        writer.name("privacy_url")
        stringAdapter.toJson(writer, covidVaccinePrivacyDTO.privacyUrl)
        writer.name("active")
        booleanAdapter.toJson(writer, covidVaccinePrivacyDTO.active)
        writer.endObject()
    }
}
