/*
 * Converts ResponseDriveInCancelBookingDTO.ServiceDTO to and from JSON, following the same pattern
 * as the parent response adapter. Delegates are fetched once from Moshi in the constructor.
 * Reading is a single pass that matches keys by index in a fixed table, and writing emits all ten
 * properties in table order. Nested prescription objects are handed to the adapter Moshi supplies
 * for PrescriptionDTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("LocalVariableName", "FunctionName", "UNCHECKED_CAST", "UncheckedCast")
class ResponseDriveInCancelBookingDTO_ServiceDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceDTO>() {
    /**
     * Positions 0 to 9 must line up with the when branches in fromJson; for example, "name" is
     * index 4 and "rurDuplicated" is index 8. Matching is exact, so a key that differs only in
     * case is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "deliveryPlace", "directEntry", "id", "name", "orderPlacedId", "prescription", "requestId", "rurDuplicated", "specialization"
    )
    /**
     * This String delegate also reads id, name, requestId and rurDuplicated; the "code" label
     * names only the first.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")
    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "deliveryPlace")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "directEntry")
    /**
     * Boxed Integer, so a JSON null orderPlacedId becomes null rather than failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "orderPlacedId")
    private val prescriptionAdapter: JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO?> = moshi.adapter(ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(), "prescription")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ResponseDriveInCancelBookingDTO.ServiceDTO {
        // All locals start null and no key is required, so an empty object gives a ServiceDTO with
        // every property null; a repeated key keeps its last value.
        var _code: String? = null
        var _deliveryPlace: SimpleGenericDTO? = null
        var _directEntry: Boolean? = null
        var _id: String? = null
        var _name: String? = null
        var _orderPlacedId: Int? = null
        var _prescription: ResponseDriveInCancelBookingDTO.ServiceDTO.PrescriptionDTO? = null
        var _requestId: String? = null
        var _rurDuplicated: String? = null
        var _specialization: SimpleGenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // There is no else branch because selectName returns only -1 or a table index. On -1,
            // the unknown name is skipped first and then its whole value, nesting included.
            when (reader.selectName(options)) {
                0 -> _code = stringAdapter.fromJson(reader)
                1 -> _deliveryPlace = simpleGenericDTOAdapter.fromJson(reader)
                2 -> _directEntry = booleanAdapter.fromJson(reader)
                3 -> _id = stringAdapter.fromJson(reader)
                4 -> _name = stringAdapter.fromJson(reader)
                5 -> _orderPlacedId = integerAdapter.fromJson(reader)
                6 -> _prescription = prescriptionAdapter.fromJson(reader)
                7 -> _requestId = stringAdapter.fromJson(reader)
                8 -> _rurDuplicated = stringAdapter.fromJson(reader)
                9 -> _specialization = simpleGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInCancelBookingDTO.ServiceDTO(
            code = _code, deliveryPlace = _deliveryPlace, directEntry = _directEntry, id = _id, name = _name, orderPlacedId = _orderPlacedId, prescription = _prescription, requestId = _requestId, rurDuplicated = _rurDuplicated, specialization = _specialization
        )
    }

    /**
     * The null check covers only the ServiceDTO itself. Null properties go to their delegates, and
     * the writer's serializeNulls setting decides whether they appear in the output.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ResponseDriveInCancelBookingDTO.ServiceDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
        writer.endObject()
    }

    /**
     * Label used when the adapter is printed, such as in Moshi error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseDriveInCancelBookingDTO.ServiceDTO)"
    }
}
