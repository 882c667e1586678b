/*
 * Converts a booking service object to and from JSON with Moshi. fromJson walks one JSON object
 * key by key, matches each key against options, hands its value to the adapter for that field's
 * type and then builds ServiceDTO from what it collected. toJson writes the same eleven keys back
 * in a fixed order. The per-type adapters are fetched from Moshi once in the constructor and
 * shared by every field of the same type, and the nested GenericDTO, SimpleGenericDTO and
 * PrescriptionDTO values are delegated to them.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInBookingDTO_ServiceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInBookingDTO.ServiceDTO>() {
    /**
     * Each position here is the index selectName returns, so the order must match the when
     * branches in fromJson: "code" is index 2, so it lands in branch 2.
     */
    val options: JsonReader.Options = JsonReader.Options.of("bestAvailabilityDate", "bestAvailabilityDiary", "code", "deliveryPlace", "directEntry", "id", "name", "prescription", "requestId", "rurDuplicated", "specialization")
    /**
     * The field name passed here is only the first field served; the same string adapter also
     * reads code, id, name, requestId and rurDuplicated.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bestAvailabilityDate")
    val genericDTOAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(), "bestAvailabilityDiary")
    val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "deliveryPlace")
    /**
     * javaObjectType requests the boxed Boolean, so the adapter works with the nullable
     * directEntry value.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "directEntry")
    val prescriptionDTOAdapter: JsonAdapter<ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO> = moshi.adapter(ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(), "prescription")

    override fun fromJson(reader: JsonReader): ResponseDriveInBookingDTO.ServiceDTO? {
        reader.beginObject()
        // Every field starts null, so a key absent from the JSON leaves that constructor argument
        // null, and a repeated key overwrites the earlier value.
        var bestAvailabilityDate: String? = null
        var bestAvailabilityDiary: GenericDTO? = null
        var code: String? = null
        var deliveryPlace: SimpleGenericDTO? = null
        var directEntry: Boolean? = null
        var id: String? = null
        var name: String? = null
        var prescription: ResponseDriveInBookingDTO.ServiceDTO.PrescriptionDTO? = null
        var requestId: String? = null
        var rurDuplicated: String? = null
        var specialization: SimpleGenericDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown field: skip it
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // whole value must be skipped before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
                1 -> bestAvailabilityDiary = genericDTOAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> deliveryPlace = simpleGenericDTOAdapter.fromJson(reader)
                4 -> directEntry = booleanAdapter.fromJson(reader)
                5 -> id = stringAdapter.fromJson(reader)
                6 -> name = stringAdapter.fromJson(reader)
                7 -> prescription = prescriptionDTOAdapter.fromJson(reader)
                8 -> requestId = stringAdapter.fromJson(reader)
                9 -> rurDuplicated = stringAdapter.fromJson(reader)
                10 -> specialization = simpleGenericDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseDriveInBookingDTO.ServiceDTO(bestAvailabilityDate, bestAvailabilityDiary, code, deliveryPlace, directEntry, id, name, prescription, requestId, rurDuplicated, specialization)
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInBookingDTO.ServiceDTO?) {
        if (value == null) {
            // A null ServiceDTO is rejected instead of being written as JSON null; callers that
            // may pass null need the nullSafe wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key name is emitted for each property, including null ones, in the same order as
        // options.
        writer.name("bestAvailabilityDate")
        stringAdapter.toJson(writer, value.bestAvailabilityDate)
        writer.name("bestAvailabilityDiary")
        genericDTOAdapter.toJson(writer, value.bestAvailabilityDiary)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("deliveryPlace")
        simpleGenericDTOAdapter.toJson(writer, value.deliveryPlace)
        writer.name("directEntry")
        booleanAdapter.toJson(writer, value.directEntry)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("prescription")
        prescriptionDTOAdapter.toJson(writer, value.prescription)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("rurDuplicated")
        stringAdapter.toJson(writer, value.rurDuplicated)
        writer.name("specialization")
        simpleGenericDTOAdapter.toJson(writer, value.specialization)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 58 equals the exact result length: 21 characters of prefix, 36 of type name and
        // one closing parenthesis.
        val builder = StringBuilder(58)
        builder.append("GeneratedJsonAdapter(").append("ResponseDriveInBookingDTO.ServiceDTO").append(')')
        return builder.toString()
    }
}
