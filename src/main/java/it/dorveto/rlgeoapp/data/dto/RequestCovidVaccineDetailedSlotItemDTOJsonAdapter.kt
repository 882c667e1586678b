/*
 * Maps a RequestCovidVaccineDetailedSlotItemDTO to and from a JSON object with six keys: date,
 * personId, processId and requestId as strings, and diary and service as SimpleGenericDTO. Parsing
 * collects each key into a nullable local, skips anything it does not recognise and builds the DTO
 * once the closing brace is consumed. Serialising emits the six keys in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RequestCovidVaccineDetailedSlotItemDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestCovidVaccineDetailedSlotItemDTO>() {
    /**
     * The order here fixes the indices 0 to 5 tested in fromJson; for example, personId is 2 and
     * service is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "diary", "personId",
            "processId", "requestId", "service")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "date")

    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
            moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "diary")

    /**
     * 60 is the exact length: 21 for the prefix, 38 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("RequestCovidVaccineDetailedSlotItemDTO")
            append(')')
        }

    override fun fromJson(reader: JsonReader): RequestCovidVaccineDetailedSlotItemDTO {
        var date: String? = null
        var diary: SimpleGenericDTO? = null
        var personId: String? = null
        var processId: String? = null
        var requestId: String? = null
        var service: SimpleGenericDTO? = null
        // beginObject requires the next token to start an object, so an array or a primitive here
        // fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = stringAdapter.fromJson(reader)
                1 -> diary = simpleGenericDTOAdapter.fromJson(reader)
                2 -> personId = stringAdapter.fromJson(reader)
                3 -> processId = stringAdapter.fromJson(reader)
                4 -> requestId = stringAdapter.fromJson(reader)
                5 -> service = simpleGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestCovidVaccineDetailedSlotItemDTO(
            date = date,
            diary = diary,
            personId = personId,
            processId = processId,
            requestId = requestId,
            service = service
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestCovidVaccineDetailedSlotItemDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named on each call, whatever values the properties hold.
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("diary")
        simpleGenericDTOAdapter.toJson(writer, value.diary)
        writer.name("personId")
        stringAdapter.toJson(writer, value.personId)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("service")
        simpleGenericDTOAdapter.toJson(writer, value.service)
        writer.endObject()
    }
}
