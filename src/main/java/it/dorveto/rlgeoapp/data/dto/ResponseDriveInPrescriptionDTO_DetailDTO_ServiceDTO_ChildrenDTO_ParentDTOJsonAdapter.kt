/*
 * Converts the ParentDTO nested under ChildrenDTO between JSON objects and Kotlin instances
 * through Moshi's streaming reader and writer. fromJson walks the keys once and matches each
 * against the options table. It decodes each value with one of two adapters fetched from Moshi at
 * construction, then builds the DTO from whatever was found. toJson emits all twelve keys in the
 * table's order. Absent keys leave their property null, and unknown keys are dropped.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionDTO_DetailDTO_ServiceDTO_ChildrenDTO_ParentDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO>() {
    /**
     * The position of a name here is the index selectName returns, so each when branch below is
     * tied to its name by position; inserting a name mid-list would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "codeType", "defaultService", "deliveryPlaceRequired", "description",
        "directEntry", "extracup", "manageServiceSets", "mandatoryService", "name",
        "online", "preBookingEnable"
    )

    /**
     * This single String adapter is reused for code, codeType, description and name, not only for
     * the field named in the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "code"
    )

    /**
     * javaObjectType requests the boxed Boolean rather than primitive boolean, matching the
     * nullable Boolean? properties; this one instance decodes all eight flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "defaultService"
    )

    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO {
        reader.beginObject()
        var code: String? = null
        var codeType: String? = null
        var defaultService: Boolean? = null
        var deliveryPlaceRequired: Boolean? = null
        var description: String? = null
        var directEntry: Boolean? = null
        var extracup: Boolean? = null
        var manageServiceSets: Boolean? = null
        var mandatoryService: Boolean? = null
        var name: String? = null
        var online: Boolean? = null
        var preBookingEnable: Boolean? = null
        while (reader.hasNext()) {
            // Example: for {"code":"X1","online":true,"note":5} this returns 0, then 10, then -1,
            // leaving code "X1", online true and the other ten properties null. A key repeated in
            // the input is assigned again, so its last value wins.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> codeType = stringAdapter.fromJson(reader)
                2 -> defaultService = booleanAdapter.fromJson(reader)
                3 -> deliveryPlaceRequired = booleanAdapter.fromJson(reader)
                4 -> description = stringAdapter.fromJson(reader)
                5 -> directEntry = booleanAdapter.fromJson(reader)
                6 -> extracup = booleanAdapter.fromJson(reader)
                7 -> manageServiceSets = booleanAdapter.fromJson(reader)
                8 -> mandatoryService = booleanAdapter.fromJson(reader)
                9 -> name = stringAdapter.fromJson(reader)
                10 -> online = booleanAdapter.fromJson(reader)
                11 -> preBookingEnable = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested arrays and objects included, so the next selectName
                    // sees a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO(
            code = code,
            codeType = codeType,
            defaultService = defaultService,
            deliveryPlaceRequired = deliveryPlaceRequired,
            description = description,
            directEntry = directEntry,
            extracup = extracup,
            manageServiceSets = manageServiceSets,
            mandatoryService = mandatoryService,
            name = name,
            online = online,
            preBookingEnable = preBookingEnable
        )
    }

    override fun toJson(writer: JsonWriter,
            value: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO?) {
        if (value == null) {
            // Null is refused rather than written as JSON null; callers that need null output must
            // wrap this adapter with nullSafe(), as the message says.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("codeType")
        stringAdapter.toJson(writer, value.codeType)
        writer.name("defaultService")
        booleanAdapter.toJson(writer, value.defaultService)
        writer.name("deliveryPlaceRequired")
        booleanAdapter.toJson(writer, value.deliveryPlaceRequired)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("directEntry")
        booleanAdapter.toJson(writer, value.directEntry)
        writer.name("extracup")
        booleanAdapter.toJson(writer, value.extracup)
        writer.name("manageServiceSets")
        booleanAdapter.toJson(writer, value.manageServiceSets)
        writer.name("mandatoryService")
        booleanAdapter.toJson(writer, value.mandatoryService)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("online")
        booleanAdapter.toJson(writer, value.online)
        writer.name("preBookingEnable")
        booleanAdapter.toJson(writer, value.preBookingEnable)
        writer.endObject()
    }

    /**
     * Capacity 95 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 73 for
     * the type path and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(95) {
            append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO").append(')')
        }
}
