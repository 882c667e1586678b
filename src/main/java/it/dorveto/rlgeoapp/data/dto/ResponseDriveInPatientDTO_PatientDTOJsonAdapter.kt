/*
 * Converts one patient record, mapping fifteen JSON keys onto PatientDTO with one nullable adapter
 * per distinct property type. ExtendedGenericDTO covers birth country and place, SimpleGenericDTO
 * the province, GenericDTO the sex, Boolean validationRequired, ServiceDTO the nested service, and
 * String the rest. Nested objects are decoded by the adapters Moshi supplies for those types, so
 * their own keys are handled there. fromJson collects values in locals and constructs the DTO once
 * the object closes, and toJson writes every key in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInPatientDTO_PatientDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPatientDTO.PatientDTO>() {
    /**
     * Keys match property names directly, and their positions fix the when indexes; for example
     * "personCode" is the fourteenth entry, index 13, and "service" is index 14, so the order is
     * not alphabetical.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("birthCountry", "birthDate",
        "birthPlace", "birthProvince", "code", "description", "firstName", "fiscalCode", "id",
        "lastName", "name", "sex", "validationRequired", "personCode", "service")

    /**
     * One adapter instance serves both birthCountry and birthPlace, since they share the
     * ExtendedGenericDTO type.
     */
    private val nullableExtendedGenericDTOAdapter: JsonAdapter<ExtendedGenericDTO?> =
        moshi.adapter(ExtendedGenericDTO::class.java, emptySet(), "birthCountry")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "birthDate")

    private val nullableSimpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> =
        moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "birthProvince")

    private val nullableGenericDTOAdapter: JsonAdapter<GenericDTO?> =
        moshi.adapter(GenericDTO::class.java, emptySet(), "sex")

    /**
     * Boolean::class.javaObjectType requests the boxed java.lang.Boolean so that the adapter can
     * yield null; the primitive class would not.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "validationRequired")

    /**
     * The nested ServiceDTO uses whatever adapter Moshi resolves for that type; if no adapter can
     * be resolved, the failure happens here in the constructor, not at parse time.
     */
    private val nullableServiceDTOAdapter: JsonAdapter<ResponseDriveInPatientDTO.PatientDTO.ServiceDTO?> =
        moshi.adapter(ResponseDriveInPatientDTO.PatientDTO.ServiceDTO::class.java, emptySet(),
        "service")

    override fun fromJson(reader: JsonReader): ResponseDriveInPatientDTO.PatientDTO {
        var birthCountry: ExtendedGenericDTO? = null
        var birthDate: String? = null
        var birthPlace: ExtendedGenericDTO? = null
        var birthProvince: SimpleGenericDTO? = null
        var code: String? = null
        var description: String? = null
        var firstName: String? = null
        var fiscalCode: String? = null
        var id: String? = null
        var lastName: String? = null
        var name: String? = null
        var sex: GenericDTO? = null
        var validationRequired: Boolean? = null
        var personCode: String? = null
        var service: ResponseDriveInPatientDTO.PatientDTO.ServiceDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> birthCountry = nullableExtendedGenericDTOAdapter.fromJson(reader)
                1 -> birthDate = nullableStringAdapter.fromJson(reader)
                2 -> birthPlace = nullableExtendedGenericDTOAdapter.fromJson(reader)
                3 -> birthProvince = nullableSimpleGenericDTOAdapter.fromJson(reader)
                4 -> code = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> firstName = nullableStringAdapter.fromJson(reader)
                7 -> fiscalCode = nullableStringAdapter.fromJson(reader)
                8 -> id = nullableStringAdapter.fromJson(reader)
                9 -> lastName = nullableStringAdapter.fromJson(reader)
                10 -> name = nullableStringAdapter.fromJson(reader)
                11 -> sex = nullableGenericDTOAdapter.fromJson(reader)
                // A JSON null and a missing "validationRequired" both leave null, so callers
                // cannot tell them apart from the DTO.
                12 -> validationRequired = nullableBooleanAdapter.fromJson(reader)
                13 -> personCode = nullableStringAdapter.fromJson(reader)
                14 -> service = nullableServiceDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unlisted keys, including any unknown field on a patient, are skipped
                    // together with any nested objects or arrays they hold.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInPatientDTO.PatientDTO(
            birthCountry = birthCountry,
            birthDate = birthDate,
            birthPlace = birthPlace,
            birthProvince = birthProvince,
            code = code,
            description = description,
            firstName = firstName,
            fiscalCode = fiscalCode,
            id = id,
            lastName = lastName,
            name = name,
            sex = sex,
            validationRequired = validationRequired,
            personCode = personCode,
            service = service
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInPatientDTO.PatientDTO?) {
        // A null patient is rejected; a nullSafe() wrapper around this adapter would write JSON
        // null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen names are written even for null properties, and the writer's serializeNulls
        // setting decides whether those nulls are kept.
        writer.beginObject()
        writer.name("birthCountry")
        nullableExtendedGenericDTOAdapter.toJson(writer, value.birthCountry)
        writer.name("birthDate")
        nullableStringAdapter.toJson(writer, value.birthDate)
        writer.name("birthPlace")
        nullableExtendedGenericDTOAdapter.toJson(writer, value.birthPlace)
        writer.name("birthProvince")
        nullableSimpleGenericDTOAdapter.toJson(writer, value.birthProvince)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("fiscalCode")
        nullableStringAdapter.toJson(writer, value.fiscalCode)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("sex")
        nullableGenericDTOAdapter.toJson(writer, value.sex)
        writer.name("validationRequired")
        nullableBooleanAdapter.toJson(writer, value.validationRequired)
        writer.name("personCode")
        nullableStringAdapter.toJson(writer, value.personCode)
        writer.name("service")
        nullableServiceDTOAdapter.toJson(writer, value.service)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInPatientDTO.PatientDTO)"
}
