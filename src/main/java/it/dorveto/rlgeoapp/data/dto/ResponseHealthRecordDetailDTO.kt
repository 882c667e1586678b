/*
 * Describes the JSON body of a health record detail response for Moshi, which generates an adapter
 * for each of the three annotated classes. The top-level record nests a list of attachments, a
 * list of items and a metadata object. Each @Json name equals its property name, so JSON keys map
 * one to one.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property here is nullable, so a key that is missing or set to null becomes null instead of
 * causing a parse error; callers must check each one.
 */
@JsonClass(generateAdapter = true)
data class ResponseHealthRecordDetailDTO(
    @Json(name = "attachments")
    val attachments: List<AttachmentDTO>?,
    @Json(name = "content")
    val content: String?,
    @Json(name = "items")
    val items: List<DocumentItemDTO>?,
    @Json(name = "metadata")
    val metadata: ResponseHealthRecordDocumentDTO?,
    @Json(name = "parts")
    val parts: Int?,
    @Json(name = "reference")
    val reference: String?
) {
    /**
     * size and parts are Int, so a fractional or out-of-range number for them makes Moshi fail the
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class AttachmentDTO(
        @Json(name = "content")
        val content: String?,
        @Json(name = "description")
        val description: String?,
        @Json(name = "digest")
        val digest: String?,
        @Json(name = "digestAlgorithm")
        val digestAlgorithm: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "mimeType")
        val mimeType: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "parts")
        val parts: Int?,
        @Json(name = "reference")
        val reference: String?,
        @Json(name = "size")
        val size: Int?,
        @Json(name = "url")
        val url: String?
    )

    /**
     * effectiveTime is the only non-null property in these classes, so the generated adapter
     * throws JsonDataException when an item lacks it or has null, and the whole response fails to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class DocumentItemDTO(
        @Json(name = "code")
        val code: String?,
        @Json(name = "description")
        val description: String?,
        @Json(name = "diseaseCode")
        val diseaseCode: String?,
        @Json(name = "diseaseName")
        val diseaseName: String?,
        @Json(name = "effectiveTime")
        val effectiveTime: String,
        @Json(name = "group")
        val group: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "notes")
        val notes: String?,
        @Json(name = "quantity")
        val quantity: Int?,
        @Json(name = "rangeEnd")
        val rangeEnd: String?,
        @Json(name = "rangeStart")
        val rangeStart: String?,
        @Json(name = "reference")
        val reference: String?,
        @Json(name = "remark")
        val remark: String?,
        @Json(name = "type")
        val type: String?,
        @Json(name = "unit")
        val unit: String?,
        @Json(name = "value")
        val value: String?
    )
}
