/*
 * Converts a single slot entry, ResponseCovidVaccineDetailedSlotDTO.ContentDTO, between JSON and
 * Kotlin. Its seven keys map onto three delegates: a string adapter for the four text fields, a
 * nested DiaryDTO adapter for "diary", and a GenericDTO adapter shared by "executionUnit" and
 * "service". fromJson collects whichever keys appear and skips the rest, and toJson writes all
 * seven back in the options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseCovidVaccineDetailedSlotDTO_ContentDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ResponseCovidVaccineDetailedSlotDTO.ContentDTO>() {

    /**
     * The when branches in fromJson rely on these positions, with date at 0 through service at 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "diary", "executionUnit", "personId", "processId", "requestId", "service")

    /**
     * Serves date, personId, processId and requestId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

    /**
     * Here diary has its own nested DiaryDTO type, so it needs a separate adapter, whereas the
     * booking content adapter reads diary as GenericDTO.
     */
    private val diaryAdapter: JsonAdapter<ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO> =
            moshi.adapter(ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO::class.java, emptySet(), "diary")

    /**
     * executionUnit and service decode into the same GenericDTO type and share this delegate.
     */
    private val genericAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(), "executionUnit")

    override fun fromJson(reader: JsonReader): ResponseCovidVaccineDetailedSlotDTO.ContentDTO {
        reader.beginObject()

        // Each key absent from the JSON stays null in the result.
        var date: String? = null
        var diary: ResponseCovidVaccineDetailedSlotDTO.ContentDTO.DiaryDTO? = null
        var executionUnit: GenericDTO? = null
        var personId: String? = null
        var processId: String? = null
        var requestId: String? = null
        var service: GenericDTO? = null

        while (reader.hasNext()) {
            // Example: {"personId":"p","diary":{"id":"d"}} yields 3 then 1, setting personId and
            // diary, and leaves the other five properties null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> date = stringAdapter.fromJson(reader)
                1 -> diary = diaryAdapter.fromJson(reader)
                2 -> executionUnit = genericAdapter.fromJson(reader)
                3 -> personId = stringAdapter.fromJson(reader)
                4 -> processId = stringAdapter.fromJson(reader)
                5 -> requestId = stringAdapter.fromJson(reader)
                6 -> service = genericAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseCovidVaccineDetailedSlotDTO.ContentDTO(
                        date,
                        diary,
                        executionUnit,
                        personId,
                        processId,
                        requestId,
                        service)
    }

    override fun toJson(writer: JsonWriter, value: ResponseCovidVaccineDetailedSlotDTO.ContentDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null, in the same order as the options
        // table.
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("diary")
        diaryAdapter.toJson(writer, value.diary)
        writer.name("executionUnit")
        genericAdapter.toJson(writer, value.executionUnit)
        writer.name("personId")
        stringAdapter.toJson(writer, value.personId)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("service")
        genericAdapter.toJson(writer, value.service)
        writer.endObject()
    }

    override fun toString(): String {
        // 68 only sets the builder's starting capacity.
        return (68.let { sb ->
            StringBuilder(sb).apply {
                append("GeneratedJsonAdapter(")
                append("ResponseCovidVaccineDetailedSlotDTO.ContentDTO")
                append(')')
            }.toString()
        })
    }
}
