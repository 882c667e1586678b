/*
 * Reads and writes an EffectiveDTO, a JSON object whose one recognised key, "effective", holds a
 * date. The date is decoded and encoded by whatever Date adapter the Moshi instance supplies, so
 * its text format is set there and not here. Unknown keys are skipped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * ADAPTER for EffectiveDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_EffectiveDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.EffectiveDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("effective")
    /**
     * Moshi has no built-in adapter for java.util.Date, so one must be registered on this Moshi
     * instance or this lookup fails when the adapter is constructed.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(), "effective"
    )

    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.EffectiveDTO? {
        reader.beginObject()
        var effective: Date? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated "effective" key overwrites the earlier value, so the last one read
                // wins.
                0 -> effective = dateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If "effective" is absent, the DTO is built with a null date.
        return ResponseEmergencyHospitalPatientDTO.EffectiveDTO(effective)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.EffectiveDTO?) {
        // A null root is refused; only a non-null value reaches the writer.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("effective")
        dateAdapter.toJson(writer, value.effective)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.EffectiveDTO)"
    }
}
