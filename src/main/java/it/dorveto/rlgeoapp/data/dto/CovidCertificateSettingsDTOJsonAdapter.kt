/*
 * Converts CovidCertificateSettingsDTO to and from JSON, where banner is a plain string while
 * message and scan_hint are LocalizedText values decoded by the adapter Moshi supplies for that
 * type. The JSON key scan_hint maps to the scanHint property in both directions. Renaming it on
 * either side means changing the options list, the when branch and the name written in toJson
 * together. Reading leaves any missing key as null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CovidCertificateSettingsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CovidCertificateSettingsDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("banner", "message", "scan_hint")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "banner")

    /**
     * One LocalizedText adapter serves both message and scan_hint, so both nested values follow
     * the same format.
     */
    private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "message")
    override fun toString(): String = "GeneratedJsonAdapter(CovidCertificateSettingsDTO)"
    override fun fromJson(reader: JsonReader): CovidCertificateSettingsDTO {
        reader.beginObject()
        var banner: String? = null
        var message: LocalizedText? = null
        var scanHint: LocalizedText? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> banner = stringAdapter.fromJson(reader)
                1 -> message = localizedTextAdapter.fromJson(reader)
                2 -> scanHint = localizedTextAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CovidCertificateSettingsDTO(banner, message, scanHint)
    }

    override fun toJson(writer: JsonWriter, covidCertificateSettingsDTO: CovidCertificateSettingsDTO?) {
        if (covidCertificateSettingsDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banner")
        stringAdapter.toJson(writer, covidCertificateSettingsDTO.banner)
        writer.name("message")
        localizedTextAdapter.toJson(writer, covidCertificateSettingsDTO.message)
        // The key is written in snake case to mirror the name fromJson matches through the options
        // list.
        writer.name("scan_hint")
        localizedTextAdapter.toJson(writer, covidCertificateSettingsDTO.scanHint)
        writer.endObject()
    }
}
