/*
 * Reads and writes a PeriodDTO, a JSON object with the date keys "start" and "end". Both dates go
 * through one Date adapter obtained from Moshi. Unknown keys are skipped, and either bound may be
 * missing, which leaves it null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * ADAPTER for PeriodDTO entity
 * */
class ResponseEmergencyHospitalPatientDTO_PeriodDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO.PeriodDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")
    /**
     * Shared by start and end despite the "start" label, and it requires a Date adapter to be
     * registered on the Moshi instance.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "start")

    /**
     * Each bound is read on its own, so {"start":...} alone yields end = null; start and end are
     * never compared with each other.
     */
    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO.PeriodDTO? {
        reader.beginObject()
        var start: Date? = null
        var end: Date? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> start = dateAdapter.fromJson(reader)
                1 -> end = dateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseEmergencyHospitalPatientDTO.PeriodDTO(start, end)
    }

    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO.PeriodDTO?) {
        // Refuses a null root instead of writing JSON null.
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("start")
        dateAdapter.toJson(writer, value.start)
        writer.name("end")
        dateAdapter.toJson(writer, value.end)
        // Closes the object after both keys are written, whether or not their dates are null.
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO.PeriodDTO)"
    }
}
