/*
 * Converts JSON objects to ServiceDTO values and back with Moshi. fromJson walks the object's
 * keys, sends each recognised key to a delegate adapter obtained once in the constructor, and
 * builds the DTO from the collected values. toJson writes all thirteen properties back in a fixed
 * order. The options table and the numbered branches in fromJson share index positions, so the two
 * must change together. The nested objects (bestAvailabilityDiary, deliveryPlace, prescription,
 * specialization, admission) go through their own adapters, looked up from the same Moshi
 * instance.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPrescriptionHistoryDTO_ContentDTO_ServiceDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO>() {

    /**
     * selectName returns a name's index in this list, and that index picks the numbered branch in
     * fromJson. For example, "prescription" is at position 8, so inserting a name before it would
     * shift every later branch. Keys match only when spelled exactly as here.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "bestAvailabilityDate",
            "bestAvailabilityDiary",
            "code",
            "deliveryPlace",
            "directEntry",
            "id",
            "name",
            "orderPlacedId",
            "prescription",
            "requestId",
            "rurDuplicated",
            "specialization",
            "admission"
        )

    /**
     * One String adapter serves all six String properties: bestAvailabilityDate, code, id, name,
     * requestId and rurDuplicated. The third argument only names the property Moshi reports for
     * this lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bestAvailabilityDate")

    /**
     * Shared by bestAvailabilityDiary and deliveryPlace, which are both GenericDTO.
     */
    private val genericDTOAdapter: JsonAdapter<GenericDTO?> =
        moshi.adapter(GenericDTO::class.java, emptySet(), "bestAvailabilityDiary")

    /**
     * javaObjectType requests the boxed Boolean, so the adapter's type matches the nullable
     * Boolean? property rather than primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "directEntry")

    /**
     * Boxed Integer for the same reason as above. orderPlacedId is the only Int property.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "orderPlacedId")

    private val prescriptionAdapter:
            JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO?> =
        moshi.adapter(ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(), "prescription")

    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> =
        moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "specialization")

    private val admissionAdapter:
            JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO?> =
        moshi.adapter(ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO::class.java, emptySet(), "admission")

    /**
     * 81 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 59 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(81) {
        append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO").append(')')
    }

    /**
     * Reads one JSON object, and the reader must be positioned at its opening brace or beginObject
     * throws. A property absent from the JSON stays null. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO {
        reader.beginObject()
        var bestAvailabilityDate: String? = null
        var bestAvailabilityDiary: GenericDTO? = null
        var code: String? = null
        var deliveryPlace: GenericDTO? = null
        var directEntry: Boolean? = null
        var id: String? = null
        var name: String? = null
        var orderPlacedId: Int? = null
        var prescription: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.PrescriptionDTO? = null
        var requestId: String? = null
        var rurDuplicated: String? = null
        var specialization: SimpleGenericDTO? = null
        var admission: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO.AdmissionDTO? = null
        // Loops until the object's closing brace. Each pass consumes exactly one name and its
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key gets -1. Both its name and its whole value, including any
                    // nested object or array, are skipped so the reader stays aligned on the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
                1 -> bestAvailabilityDiary = genericDTOAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> deliveryPlace = genericDTOAdapter.fromJson(reader)
                4 -> directEntry = booleanAdapter.fromJson(reader)
                5 -> id = stringAdapter.fromJson(reader)
                6 -> name = stringAdapter.fromJson(reader)
                7 -> orderPlacedId = integerAdapter.fromJson(reader)
                8 -> prescription = prescriptionAdapter.fromJson(reader)
                9 -> requestId = stringAdapter.fromJson(reader)
                10 -> rurDuplicated = stringAdapter.fromJson(reader)
                11 -> specialization = simpleGenericDTOAdapter.fromJson(reader)
                12 -> admission = admissionAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace, so the enclosing reader continues after this object and not
        // inside it.
        reader.endObject()
        // Every argument is passed by name, so the constructor's parameter order does not matter
        // here.
        return ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO(
            bestAvailabilityDate = bestAvailabilityDate,
            bestAvailabilityDiary = bestAvailabilityDiary,
            code = code,
            deliveryPlace = deliveryPlace,
            directEntry = directEntry,
            id = id,
            name = name,
            orderPlacedId = orderPlacedId,
            prescription = prescription,
            requestId = requestId,
            rurDuplicated = rurDuplicated,
            specialization = specialization,
            admission = admission,
        )
    }

    /**
     * Writes every property, null ones included, in the same order as options. A null value throws
     * instead of writing JSON null, so callers that may pass null need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bestAvailabilityDate")
        stringAdapter.toJson(writer, value.bestAvailabilityDate)
        writer.name("bestAvailabilityDiary")
        genericDTOAdapter.toJson(writer, value.bestAvailabilityDiary)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("deliveryPlace")
        genericDTOAdapter.toJson(writer, value.deliveryPlace)
        writer.name("directEntry")
        booleanAdapter.toJson(writer, value.directEntry)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("orderPlacedId")
        integerAdapter.toJson(writer, value.orderPlacedId)
        writer.name("prescription")
        prescriptionAdapter.toJson(writer, value.prescription)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("rurDuplicated")
        stringAdapter.toJson(writer, value.rurDuplicated)
        writer.name("specialization")
        simpleGenericDTOAdapter.toJson(writer, value.specialization)
        writer.name("admission")
        admissionAdapter.toJson(writer, value.admission)
        // Closes the object opened above. Between beginObject and endObject, each name call is
        // followed by exactly one value write.
        writer.endObject()
    }
}
