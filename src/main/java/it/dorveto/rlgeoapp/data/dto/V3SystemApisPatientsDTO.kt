/*
 * Describes, as Moshi data classes, the JSON body of a patients response: the top-level object
 * carries a "content" list of patient records and a "_messages" list of server messages. Each
 * patient nests groups such as contacts, domicile, residence, cards and agreements. Coded lookup
 * values reuse the small shared shapes IdentifiedOfstring, Identified and
 * EncodedOfstringAndstring. Every class asks for a build-time generated adapter. Nearly every
 * property is nullable, so a missing or null key becomes null instead of failing; MessageDTO.level
 * and the two enums are the places where unexpected input can stop parsing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param patients       List of patients.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPatientsDTO (
    @Json(name = "content") val patients: List<PatientDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
){
    /**
     * This's an indicator of incoming message
     * matching with reason message field. e.g. for debug or code exceptions
     *
     * @param code  Identifier or code for message.
     * @param meta  Additional metadata when is available and is an object.
     * @param text  Message text description.
     */
    @JsonClass(generateAdapter = true)
    data class MessageDTO (
        @Json(name = "code") val code: String?,
        @Json(name = "level") val level: MessageLevel,
        @Json(name = "meta") val meta: Map<String,Any>?,
        @Json(name = "text") val text: String?
    )

    /**
     * One element of the "content" array. Dates such as birthDate, deathDate, creationDate and
     * validationDate stay raw strings, so any format checking or conversion is left to the reader
     * of the DTO. The single "teamCard" object and the "teamCards" list are mapped independently,
     * and nothing here keeps them consistent. Nested objects that are absent arrive as null, not
     * as empty instances.
     */
    @JsonClass(generateAdapter = true)
    data class PatientDTO (
        @Json(name = "agreements") val agreements: PatientAgreementsDTO?,
        @Json(name = "anonCode") val anonCode: String?,
        @Json(name = "bacId") val bacId: String?,
        @Json(name = "birthCountry") val birthCountry: EncodedOfstringAndstring?,
        @Json(name = "birthDate") val birthDate: String?,
        @Json(name = "birthPlace") val birthPlace: EncodedOfstringAndstring?,
        @Json(name = "birthProvince") val birthProvince: EncodedOfstringAndstring?,
        @Json(name = "citizenship") val citizenship: EncodedOfstringAndstring?,
        @Json(name = "clinicalRecord") val clinicalRecord: String?,
        @Json(name = "code") val code: String?,
        @Json(name = "codeType") val codeType: String?,
        @Json(name = "contacts") val contacts: PatientContactsDTO?,
        @Json(name = "creationDate") val creationDate: String?,
        @Json(name = "creationSource") val creationSource: String?,
        @Json(name = "deathDate") val deathDate: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "domicile") val domicile: PatientDomicileDTO?,
        @Json(name = "exemptions") val exemptions: List<PatientExceptionDTO>?,
        @Json(name = "externalId") val externalId: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "generalPractitioner") val generalPractitioner: PatientGeneralPractitionerDTO?,
        @Json(name = "healthCode") val healthCode: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "logicState") val logicState: IdentifiedOfstring?,
        @Json(name = "modificationDate") val modificationDate: String?,
        @Json(name = "modificationSource") val modificationSource: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "offlineDate") val offlineDate: String?,
        @Json(name = "oldPatientId") val oldPatientId: String?,
        @Json(name = "otherData") val otherData: PatientOtherDataDTO?,
        @Json(name = "outOfRegion") val outOfRegion: Boolean?,
        @Json(name = "ownerId") val ownerId: String?,
        @Json(name = "personCode") val personCode: String?,
        @Json(name = "refPersonId") val refPersonId: String?,
        @Json(name = "registryId") val registryId: String?,
        @Json(name = "residence") val residence: PatientResidenceDTO?,
        @Json(name = "securedId") val securedId: String?,
        @Json(name = "sex") val sex: Identified?,
        @Json(name = "skipExternalSearch") val skipExternalSearch: Boolean?,
        @Json(name = "strangerCard") val strangerCard: PatientStrangerCardDTO?,
        @Json(name = "teamCard") val teamCard: PatientTeamCardDTO?,
        @Json(name = "teamCards") val teamCards: List<PatientTeamCardDTO>?,
        @Json(name = "teamCscs") val teamCscs: String?,
        @Json(name = "type") val type: String?,
        @Json(name = "validationDate") val validationDate: String?,
        @Json(name = "validationRequired") val validationRequired: Boolean?,
        @Json(name = "validationUser") val validationUser: IdentifiedOfstring?
    )

    /**
     * Holds the dossier and privacy agreements, each read as an id/name/value triple with every
     * part optional.
     */
    @JsonClass(generateAdapter = true)
    data class PatientAgreementsDTO(
        @Json(name = "dossier") val dossier: IdentifiedOfstring?,
        @Json(name = "privacy") val privacy: IdentifiedOfstring?
    )

    /**
     * Integer privacy flag: a JSON value that is not an integer number, such as a string or a
     * fraction, makes Moshi throw and the whole response fails to parse. "phoneNumbers" is kept
     * apart from the default and mobile numbers, with no ordering or deduplication.
     */
    @JsonClass(generateAdapter = true)
    data class PatientContactsDTO(
        @Json(name = "defaultPhoneNumber") val defaultPhoneNumber: String?,
        @Json(name = "email") val email: String?,
        @Json(name = "mobilePhoneNumber") val mobilePhoneNumber: String?,
        @Json(name = "phoneNumbers") val phoneNumbers: List<String>?,
        @Json(name = "privacy") val privacy: Int?
    )

    /**
     * Same keys as PatientResidenceDTO, but here "town" is read as EncodedOfstringAndstring, so a
     * domicile town also exposes a code field.
     */
    @JsonClass(generateAdapter = true)
    data class PatientDomicileDTO(
        @Json(name = "address") val address: String?,
        @Json(name = "asl") val asl: EncodedOfstringAndstring?,
        @Json(name = "country") val country: EncodedOfstringAndstring?,
        @Json(name = "district") val district: EncodedOfstringAndstring?,
        @Json(name = "lastUpdateTime") val lastUpdateTime: String?,
        @Json(name = "postalCode") val postalCode: String?,
        @Json(name = "province") val province: EncodedOfstringAndstring?,
        @Json(name = "quarter") val quarter: EncodedOfstringAndstring?,
        @Json(name = "streetNumber") val streetNumber: String?,
        @Json(name = "town") val town: EncodedOfstringAndstring?
    )

    /**
     * One entry of the "exemptions" array; the validity window bounds are raw strings, and either
     * end may be null.
     */
    @JsonClass(generateAdapter = true)
    data class PatientExceptionDTO(
        @Json(name = "description") val description: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "validityEnd") val validityEnd: String?,
        @Json(name = "validityStart") val validityStart: String?
    )

    /**
     * The patient's general practitioner, with the asl as an encoded lookup and an effect date
     * window kept as raw strings.
     */
    @JsonClass(generateAdapter = true)
    data class PatientGeneralPractitionerDTO(
        @Json(name = "asl") val asl: EncodedOfstringAndstring?,
        @Json(name = "effectDateEnd") val effectDateEnd: String?,
        @Json(name = "effectDateStart") val effectDateStart: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "regionalCode") val regionalCode: String?
    )

    /**
     * The JSON key "businessBranch" is bound to the Kotlin property defaultPhoneNumber, so Kotlin
     * code must read that property to get the business branch value. All other keys match their
     * property names, and each is an id/name/value lookup.
     */
    @JsonClass(generateAdapter = true)
    data class PatientOtherDataDTO(
        @Json(name = "businessBranch") val defaultPhoneNumber: IdentifiedOfstring?,
        @Json(name = "civilStatus") val civilStatus: IdentifiedOfstring?,
        @Json(name = "educationLevel") val educationLevel: IdentifiedOfstring?,
        @Json(name = "language") val language: IdentifiedOfstring?,
        @Json(name = "profession") val profession: IdentifiedOfstring?,
        @Json(name = "professionDetail") val professionDetail: IdentifiedOfstring?,
        @Json(name = "religion") val religion: IdentifiedOfstring?
    )

    /**
     * Same keys as PatientDomicileDTO, but "town" is read as IdentifiedOfstring, which has no code
     * field. Code that handles both addresses cannot treat the two town values as one type.
     */
    @JsonClass(generateAdapter = true)
    data class PatientResidenceDTO(
        @Json(name = "address") val address: String?,
        @Json(name = "asl") val asl: EncodedOfstringAndstring?,
        @Json(name = "country") val country: EncodedOfstringAndstring?,
        @Json(name = "district") val district: EncodedOfstringAndstring?,
        @Json(name = "lastUpdateTime") val lastUpdateTime: String?,
        @Json(name = "postalCode") val postalCode: String?,
        @Json(name = "province") val province: EncodedOfstringAndstring?,
        @Json(name = "quarter") val quarter: EncodedOfstringAndstring?,
        @Json(name = "streetNumber") val streetNumber: String?,
        @Json(name = "town") val town: IdentifiedOfstring?
    )

    /**
     * Stranger card data, including details of an identity document. "type" accepts only the
     * constants of PatientStrangerCardType, so any other string in that field makes Moshi throw
     * even though the property is nullable; only a null or missing "type" yields null.
     */
    @JsonClass(generateAdapter = true)
    data class PatientStrangerCardDTO(
        @Json(name = "birthDate") val birthDate: String?,
        @Json(name = "birthPlace") val birthPlace: EncodedOfstringAndstring?,
        @Json(name = "citizenship") val citizenship: EncodedOfstringAndstring?,
        @Json(name = "code") val code: String?,
        @Json(name = "endDate") val endDate: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "identityDocumentCode") val identityDocumentCode: String?,
        @Json(name = "quarter") val quarter: EncodedOfstringAndstring?,
        @Json(name = "identityDocumentIssueDate") val identityDocumentIssueDate: String?,
        @Json(name = "identityDocumentIssuer") val identityDocumentIssuer: String?,
        @Json(name = "identityDocumentType") val identityDocumentType: IdentifiedOfstring?,
        @Json(name = "issueDate") val issueDate: String?,
        @Json(name = "issuer") val issuer: EncodedOfstringAndstring?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "startDate") val startDate: String?,
        @Json(name = "type") val type: PatientStrangerCardType?
    )

    /**
     * One team card, used both for the single "teamCard" object and for each element of
     * "teamCards". Validity dates stay raw strings.
     */
    @JsonClass(generateAdapter = true)
    data class PatientTeamCardDTO(
        @Json(name = "beneficiaryStatus") val beneficiaryStatus: IdentifiedOfstring?,
        @Json(name = "birthDate") val birthDate: String?,
        @Json(name = "code") val code: String?,
        @Json(name = "country") val country: EncodedOfstringAndstring?,
        @Json(name = "endDate") val endDate: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "issuerIdNumber") val issuerIdNumber: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "personNumber") val personNumber: String?,
        @Json(name = "startDate") val startDate: String?
    )


    /**
     * @param id      Unique identifier of this entity instance.
     * @param name    Entity name.
     * @param value   Instance value.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfstring (
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "value") val value: String?
    )

    /**
     * @param id      Unique identifier of this entity instance.
     * @param name    Entity name.
     * @param value   Instance value.
     */
    @JsonClass(generateAdapter = true)
    data class Identified (
            @Json(name = "enabled") val enabled : Boolean?,
            @Json(name = "id") val id: String?,
            @Json(name = "maxDay") val maxDay: Int?,
            @Json(name = "name") val name: String?,
            @Json(name = "orderId") val orderId: String?,
            @Json(name = "value") val value: String?
    )

    /**
     * Coded lookup with code, id, name and value, all optional. It is used for places,
     * citizenship, asl, country, quarter and issuer fields across the patient groups.
     */
    @JsonClass(generateAdapter = true)
    data class EncodedOfstringAndstring (
        @Json(name = "code") val code: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "value") val value: String?
    )

    /**
     * Severity of a MessageDTO. Because MessageDTO.level is non-nullable, a message with a missing
     * or null "level" makes the generated adapter throw, which aborts parsing of the whole
     * response.
     */
    @JsonClass(generateAdapter = true)
    enum class MessageLevel (val value: String) {
        // Matching on the @Json names is exact and case-sensitive: "ERROR" maps to ERROR, while
        // "error" or a level not listed here fails the parse. The value property repeats the same
        // string so it can be read without Moshi.
        @Json(name = "DEBUG") DEBUG("DEBUG"),
        @Json(name = "ERROR") ERROR("ERROR"),
        @Json(name = "FATAL") FATAL("FATAL"),
        @Json(name = "INFO") INFO("INFO"),
        @Json(name = "TRACE") TRACE("TRACE"),
        @Json(name = "WARNING") WARNING("WARNING")
    }

    @JsonClass(generateAdapter = true)
    enum class PatientStrangerCardType (val value: String) {
        @Json(name = "ENI") ENI("ENI"),
        /**
         * The semicolon ends the constant list; the enum has no members beyond the value property.
         */
        @Json(name = "STP") STP("STP");
    }
}
