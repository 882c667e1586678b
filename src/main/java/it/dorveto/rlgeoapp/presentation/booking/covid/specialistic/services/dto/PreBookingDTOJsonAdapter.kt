/*
 * Converts PreBookingDTO to and from JSON objects through Moshi. The constructor fetches one
 * adapter per value type from the given Moshi instance. fromJson matches each incoming key against
 * the options table, decodes its value into a local, then builds the DTO; toJson writes the twelve
 * keys back in a fixed order. Nested objects go to the diary, service, priority class and supply
 * mode adapters, and plain strings go through the two String adapters. Only forceReason may be
 * null or absent; every other key must be present with a non-null value.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreBookingDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PreBookingDTO>() {

    /**
     * Key order matters: selectName returns the position of a key in this list, and the branches
     * of fromJson are numbered to match, so inserting or reordering names here requires
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forceReason", "date", "diary", "personId", "processId", "service", "requestId", "nre", "dateOfCompletion", "priorityClass", "reservationId", "supplyMode")

    /**
     * Nullable String adapter used only for forceReason, the one field whose value may be JSON
     * null.
     */
    private val forceReasonAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "forceReason")

    /**
     * Besides date, this String adapter also decodes and encodes personId, processId, requestId,
     * nre, dateOfCompletion and reservationId; a null result for any of them is rejected in
     * fromJson.
     */
    private val dateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

    private val diaryAdapter: JsonAdapter<PreBookingDTO.DiaryDTO> = moshi.adapter(PreBookingDTO.DiaryDTO::class.java, emptySet(), "diary")

    private val serviceAdapter: JsonAdapter<PreBookingDTO.ServiceDTO> = moshi.adapter(PreBookingDTO.ServiceDTO::class.java, emptySet(), "service")

    private val priorityClassAdapter: JsonAdapter<PreBookingDTO.PriorityClassDTO> = moshi.adapter(PreBookingDTO.PriorityClassDTO::class.java, emptySet(), "priorityClass")

    private val supplyModeAdapter: JsonAdapter<PreBookingDTO.SupplyModeDTO> = moshi.adapter(PreBookingDTO.SupplyModeDTO::class.java, emptySet(), "supplyMode")

    /**
     * Reads one JSON object. Each field starts as null, so after endObject a key that never
     * appeared can be told apart from one that was read; a key seen twice keeps the later value.
     * For example {"date": null} fails at once with unexpectedNull, while an object that simply
     * omits "date" is read to the end and then fails with missingProperty.
     */
    override fun fromJson(reader: JsonReader): PreBookingDTO {
        var forceReason: String? = null
        var date: String? = null
        var diary: PreBookingDTO.DiaryDTO? = null
        var personId: String? = null
        var processId: String? = null
        var service: PreBookingDTO.ServiceDTO? = null
        var requestId: String? = null
        var nre: String? = null
        var dateOfCompletion: String? = null
        var priorityClass: PreBookingDTO.PriorityClassDTO? = null
        var reservationId: String? = null
        var supplyMode: PreBookingDTO.SupplyModeDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forceReason = forceReasonAdapter.fromJson(reader)
                // Required fields throw as soon as their value decodes to null, naming the field
                // and the reader's current path.
                1 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                2 -> diary = diaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diary", "diary", reader)
                3 -> personId = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("personId", "personId", reader)
                4 -> processId = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("processId", "processId", reader)
                5 -> service = serviceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("service", "service", reader)
                6 -> requestId = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requestId", "requestId", reader)
                7 -> nre = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nre", "nre", reader)
                8 -> dateOfCompletion = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dateOfCompletion", "dateOfCompletion", reader)
                9 -> priorityClass = priorityClassAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priorityClass", "priorityClass", reader)
                10 -> reservationId = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reservationId", "reservationId", reader)
                11 -> supplyMode = supplyModeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("supplyMode", "supplyMode", reader)
                -1 -> {
                    // For keys not in options, selectName does not consume the name, so it is
                    // skipped before its value, which may be a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every required local is checked again here, because a key that never appeared leaves its
        // local null; only forceReason passes through unchecked.
        return PreBookingDTO(
            forceReason = forceReason,
            date = date ?: throw Util.missingProperty("date", "date", reader),
            diary = diary ?: throw Util.missingProperty("diary", "diary", reader),
            personId = personId ?: throw Util.missingProperty("personId", "personId", reader),
            processId = processId ?: throw Util.missingProperty("processId", "processId", reader),
            service = service ?: throw Util.missingProperty("service", "service", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
            nre = nre ?: throw Util.missingProperty("nre", "nre", reader),
            dateOfCompletion = dateOfCompletion ?: throw Util.missingProperty("dateOfCompletion", "dateOfCompletion", reader),
            priorityClass = priorityClass ?: throw Util.missingProperty("priorityClass", "priorityClass", reader),
            reservationId = reservationId ?: throw Util.missingProperty("reservationId", "reservationId", reader),
            supplyMode = supplyMode ?: throw Util.missingProperty("supplyMode", "supplyMode", reader)
        )
    }

    /**
     * Writes a single object with all twelve keys in the same order as options. A null DTO is
     * refused, so callers that need null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PreBookingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forceReason")
        forceReasonAdapter.toJson(writer, value.forceReason)
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.name("diary")
        diaryAdapter.toJson(writer, value.diary)
        writer.name("personId")
        dateAdapter.toJson(writer, value.personId)
        writer.name("processId")
        dateAdapter.toJson(writer, value.processId)
        writer.name("service")
        serviceAdapter.toJson(writer, value.service)
        writer.name("requestId")
        dateAdapter.toJson(writer, value.requestId)
        writer.name("nre")
        dateAdapter.toJson(writer, value.nre)
        writer.name("dateOfCompletion")
        dateAdapter.toJson(writer, value.dateOfCompletion)
        writer.name("priorityClass")
        priorityClassAdapter.toJson(writer, value.priorityClass)
        writer.name("reservationId")
        dateAdapter.toJson(writer, value.reservationId)
        writer.name("supplyMode")
        supplyModeAdapter.toJson(writer, value.supplyMode)
        writer.endObject()
    }

    /**
     * Returns a label naming the adapted type; 43 is only the StringBuilder's starting capacity.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PreBookingDTO").append(')')
    }
}
