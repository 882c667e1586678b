/*
 * Describes, for Moshi, the JSON shape of one health record document as a tree of immutable data
 * classes. The top-level class holds document metadata and links to nested types: people for
 * author, legal authenticator and patient, organizations for custodian and scoping organization,
 * identifiers for id and relatedId, plus a list of attributes and signature data. Addresses hang
 * off both people and organizations. Every property is nullable, so the generated adapters accept
 * payloads that omit any key or set it to null instead of throwing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseHealthRecordDocumentDTO(
    @Json(name = "attributes")
    val attributes: List<AttributeDTO?>?,
    @Json(name = "author")
    val author: PersonDTO?,
    @Json(name = "certified")
    val certified: Boolean?,
    @Json(name = "charset")
    val charset: String?,
    @Json(name = "code")
    val code: String?,
    @Json(name = "confidentiality")
    val confidentiality: String?,
    @Json(name = "contentType")
    val contentType: String?,
    @Json(name = "custodian")
    val custodian: OrganizationDTO?,
    @Json(name = "diseaseCode")
    val diseaseCode: String?,
    @Json(name = "diseaseName")
    val diseaseName: String?,
    @Json(name = "effectiveTime")
    val effectiveTime: String?,
    @Json(name = "episodeId")
    val episodeId: String?,
    @Json(name = "eventId")
    val eventId: String?,
    @Json(name = "hash")
    val hash: String?,
    @Json(name = "id")
    val id: DocumentIDDTO?,
    @Json(name = "inFulfillmentOf")
    val inFulfillmentOf: String?,
    @Json(name = "keywords")
    val keywords: String?,
    @Json(name = "legalAuthenticator")
    val legalAuthenticator: PersonDTO?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "operatorId")
    val operatorId: String?,
    @Json(name = "operatorRole")
    val operatorRole: String?,
    @Json(name = "patient")
    val patient: PersonDTO?,
    @Json(name = "qualifierCode")
    val qualifierCode: String?,
    @Json(name = "qualifierName")
    val qualifierName: String?,
    @Json(name = "relatedActCode")
    val relatedActCode: String?,
    @Json(name = "relatedId")
    val relatedId: DocumentIDDTO?,
    @Json(name = "relatedTypeCode")
    val relatedTypeCode: String?,
    @Json(name = "rimObjId")
    val rimObjId: String?,
    @Json(name = "rootOid")
    val rootOid: String?,
    @Json(name = "scopingOrg")
    val scopingOrg: OrganizationDTO?,
    @Json(name = "setId")
    val setId: String?,
    @Json(name = "signature")
    val signature: SignatureInfoDTO?,
    @Json(name = "size")
    val size: Int?,
    @Json(name = "statusCode")
    val statusCode: String?,
    @Json(name = "submissionTime")
    val submissionTime: String?,
    @Json(name = "templateId")
    val templateId: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "translationCode")
    val translationCode: String?,
    @Json(name = "translationName")
    val translationName: String?,
    @Json(name = "typeId")
    val typeId: String?,
    @Json(name = "uri")
    val uri: String?,
    @Json(name = "versionNumber")
    val versionNumber: String?
) {
    // Shared by PersonDTO and OrganizationDTO; coordinates decode as Doubles, while houseNumber
    // and postalCode stay strings so leading zeros or letters survive.
    @JsonClass(generateAdapter = true)
    data class AddressDTO(
        @Json(name = "city")
        val city: String?,
        @Json(name = "country")
        val country: String?,
        @Json(name = "houseNumber")
        val houseNumber: String?,
        @Json(name = "latitude")
        val latitude: Double?,
        @Json(name = "longitude")
        val longitude: Double?,
        @Json(name = "postalCode")
        val postalCode: String?,
        @Json(name = "streetName")
        val streetName: String?
    )

    // Each nested class carries its own @JsonClass annotation because codegen runs per class. The
    // attributes list allows null entries, so consumers must skip nulls before reading name, type
    // or value.
    @JsonClass(generateAdapter = true)
    data class AttributeDTO(
        @Json(name = "name")
        val name: String?,
        @Json(name = "type")
        val type: String?,
        @Json(name = "value")
        val value: String?
    )

    // One shape serves both the document id and relatedId, so the same three keys identify either
    // document.
    @JsonClass(generateAdapter = true)
    data class DocumentIDDTO(
        @Json(name = "authorityId")
        val authorityId: String?,
        @Json(name = "iud")
        val iud: String?,
        @Json(name = "repositoryId")
        val repositoryId: String?
    )

    // Reused for custodian and scopingOrg, so both organizations decode with the same keys and
    // nested address.
    @JsonClass(generateAdapter = true)
    data class OrganizationDTO(
        @Json(name = "address")
        val address: AddressDTO?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "name")
        val name: String?
    )

    // One shape serves author, legalAuthenticator and patient; dateOfBirth stays an unparsed
    // string, and any of the ten fields may be null for any role.
    @JsonClass(generateAdapter = true)
    data class PersonDTO(
        @Json(name = "address")
        val address: AddressDTO?,
        @Json(name = "code")
        val code: String?,
        @Json(name = "dateOfBirth")
        val dateOfBirth: String?,
        @Json(name = "email")
        val email: String?,
        @Json(name = "familyName")
        val familyName: String?,
        @Json(name = "gender")
        val gender: String?,
        @Json(name = "givenName")
        val givenName: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "mobile")
        val mobile: String?,
        @Json(name = "prefix")
        val prefix: String?
    )

    // Every signature field, including digest and certificate, is carried as an opaque string; no
    // verification or decoding happens during parsing.
    @JsonClass(generateAdapter = true)
    data class SignatureInfoDTO(
        @Json(name = "algorithm")
        val algorithm: String?,
        @Json(name = "certificate")
        val certificate: String?,
        @Json(name = "digest")
        val digest: String?,
        @Json(name = "signature")
        val signature: String?,
        @Json(name = "signingTime")
        val signingTime: String?,
        @Json(name = "subject")
        val subject: String?
    )
}
