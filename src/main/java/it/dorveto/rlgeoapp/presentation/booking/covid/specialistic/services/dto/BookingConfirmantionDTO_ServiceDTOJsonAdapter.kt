/*
 * Moshi adapter for BookingConfirmantionDTO.ServiceDTO, the per-service record of a booking with
 * thirteen JSON keys. Scalar keys go through shared String, Boolean and Int adapters. Nested
 * objects use GenericDTO, SimpleGenericDTO, PrescriptionDTO and AdmissionDTO adapters taken from
 * Moshi at construction. fromJson gathers every recognized key into a nullable local and builds
 * the DTO once the object closes. toJson writes the same thirteen names in the order of the
 * options list.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO

class BookingConfirmantionDTO_ServiceDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookingConfirmantionDTO.ServiceDTO>() {
    /**
     * fromJson's when relies on these exact positions, 0 to 12. For example, "orderPlacedId" is 7
     * and "admission" is 12.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bestAvailabilityDate",
        "bestAvailabilityDiary", "code", "deliveryPlace", "directEntry", "id", "name",
        "orderPlacedId", "prescription", "requestId", "rurDuplicated", "specialization",
        "admission")

    /**
     * Reused for bestAvailabilityDate, code, id, name, requestId and rurDuplicated.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "bestAvailabilityDate")

    /**
     * One GenericDTO adapter serves both bestAvailabilityDiary and deliveryPlace.
     */
    private val genericAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
        emptySet(), "bestAvailabilityDiary")

    /**
     * javaObjectType requests the boxed java.lang.Boolean rather than the primitive, which matches
     * the nullable Boolean? adapter type.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "directEntry")

    /**
     * Boxed in the same way for orderPlacedId, typed as Int?.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "orderPlacedId")

    private val prescriptionAdapter: JsonAdapter<BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO?> =
        moshi.adapter(BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO::class.java, emptySet(),
            "prescription")

    private val specializationAdapter: JsonAdapter<SimpleGenericDTO?> =
        moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "specialization")

    private val admissionAdapter: JsonAdapter<BookingConfirmantionDTO.ServiceDTO.AdmissionDTO?> =
        moshi.adapter(BookingConfirmantionDTO.ServiceDTO.AdmissionDTO::class.java, emptySet(),
            "admission")

    /**
     * 56 = 21 prefix characters + 34 for "BookingConfirmantionDTO.ServiceDTO" + 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("BookingConfirmantionDTO.ServiceDTO").append(')') }

    override fun fromJson(reader: JsonReader): BookingConfirmantionDTO.ServiceDTO {
        var bestAvailabilityDate: String? = null
        var bestAvailabilityDiary: GenericDTO? = null
        var code: String? = null
        var deliveryPlace: GenericDTO? = null
        var directEntry: Boolean? = null
        var id: String? = null
        var name: String? = null
        var orderPlacedId: Int? = null
        var prescription: BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO? = null
        var requestId: String? = null
        var rurDuplicated: String? = null
        var specialization: SimpleGenericDTO? = null
        var admission: BookingConfirmantionDTO.ServiceDTO.AdmissionDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"code":"X","extra":1} gives index 2 for "code", which is stored. It
            // then gives -1 for "extra", which is skipped along with its value, and every other
            // property stays null.
            when (reader.selectName(options)) {
                0 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
                1 -> bestAvailabilityDiary = genericAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> deliveryPlace = genericAdapter.fromJson(reader)
                4 -> directEntry = booleanAdapter.fromJson(reader)
                5 -> id = stringAdapter.fromJson(reader)
                6 -> name = stringAdapter.fromJson(reader)
                // Read through the Int adapter, so a value that Moshi's nextInt cannot turn into
                // an Int fails the whole parse rather than leaving the field null.
                7 -> orderPlacedId = integerAdapter.fromJson(reader)
                8 -> prescription = prescriptionAdapter.fromJson(reader)
                9 -> requestId = stringAdapter.fromJson(reader)
                10 -> rurDuplicated = stringAdapter.fromJson(reader)
                11 -> specialization = specializationAdapter.fromJson(reader)
                12 -> admission = admissionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BookingConfirmantionDTO.ServiceDTO(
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
        admission = admission
        )
    }

    override fun toJson(writer: JsonWriter, value: BookingConfirmantionDTO.ServiceDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Unlike fromJson, which accepts keys in any order or not at all, this calls name for
        // every one of the thirteen keys in a fixed order. How a null property is emitted is left
        // to the adapter and the writer.
        writer.beginObject()
        writer.name("bestAvailabilityDate")
        stringAdapter.toJson(writer, value.bestAvailabilityDate)
        writer.name("bestAvailabilityDiary")
        genericAdapter.toJson(writer, value.bestAvailabilityDiary)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("deliveryPlace")
        genericAdapter.toJson(writer, value.deliveryPlace)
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
        specializationAdapter.toJson(writer, value.specialization)
        writer.name("admission")
        admissionAdapter.toJson(writer, value.admission)
        writer.endObject()
    }
}
