/*
 * Converts between JSON objects and ResponseHealthRecordDocumentDTO using Moshi's streaming
 * JsonReader and JsonWriter. The constructor asks the supplied Moshi for one adapter per distinct
 * property type. fromJson and toJson then hand each nested value to those adapters, so PersonDTO,
 * OrganizationDTO, DocumentIDDTO, SignatureInfoDTO and the attribute list are handled by whatever
 * adapters Moshi holds for them. Reading matches incoming names against a fixed option table and
 * fills local variables that all start as null. Writing emits all 42 names in the same order as
 * that table, and the adapter keeps no state between calls beyond these adapters and the table.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi is used only in the constructor, so every nested adapter is resolved once when this
 * adapter is built rather than on each read or write.
 */
public class ResponseHealthRecordDocumentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseHealthRecordDocumentDTO>() {
  /**
   * selectName returns a name's position in this table, and the when branches in fromJson test
   * that position, so "attributes" is 0, "size" is 32 and "versionNumber" is 41; inserting,
   * removing or reordering a name shifts every later index and must be mirrored in those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attributes", "author", "certified",
      "charset", "code", "confidentiality", "contentType", "custodian", "diseaseCode",
      "diseaseName", "effectiveTime", "episodeId", "eventId", "hash", "id", "inFulfillmentOf",
      "keywords", "legalAuthenticator", "name", "operatorId", "operatorRole", "patient",
      "qualifierCode", "qualifierName", "relatedActCode", "relatedId", "relatedTypeCode", "rimObjId",
      "rootOid", "scopingOrg", "setId", "signature", "size", "statusCode", "submissionTime",
      "templateId", "title", "translationCode", "translationName", "typeId", "uri", "versionNumber")

  /**
   * Types.newParameterizedType builds the type List of AttributeDTO, so Moshi resolves an adapter
   * for that element type instead of for a raw List.
   */
  private val nullableListOfAttributeDTOAdapter:
      JsonAdapter<List<ResponseHealthRecordDocumentDTO.AttributeDTO?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseHealthRecordDocumentDTO.AttributeDTO::class.java), emptySet(), "attributes")

  /**
   * Shared by author, legalAuthenticator and patient, the three PersonDTO properties.
   */
  private val nullablePersonDTOAdapter: JsonAdapter<ResponseHealthRecordDocumentDTO.PersonDTO?> =
      moshi.adapter(ResponseHealthRecordDocumentDTO.PersonDTO::class.java, emptySet(), "author")

  /**
   * Boolean::class.javaObjectType requests the boxed java.lang.Boolean, which gives a Boolean?
   * adapter rather than one for primitive boolean; certified is the only Boolean property.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "certified")

  /**
   * Despite being requested for charset, this one adapter serves every String property of the DTO,
   * 31 of the 42.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "charset")

  /**
   * Shared by custodian and scopingOrg.
   */
  private val nullableOrganizationDTOAdapter:
      JsonAdapter<ResponseHealthRecordDocumentDTO.OrganizationDTO?> =
      moshi.adapter(ResponseHealthRecordDocumentDTO.OrganizationDTO::class.java, emptySet(),
      "custodian")

  /**
   * Shared by id and relatedId, so a change to how DocumentIDDTO is handled affects both.
   */
  private val nullableDocumentIDDTOAdapter:
      JsonAdapter<ResponseHealthRecordDocumentDTO.DocumentIDDTO?> =
      moshi.adapter(ResponseHealthRecordDocumentDTO.DocumentIDDTO::class.java, emptySet(), "id")

  private val nullableSignatureInfoDTOAdapter:
      JsonAdapter<ResponseHealthRecordDocumentDTO.SignatureInfoDTO?> =
      moshi.adapter(ResponseHealthRecordDocumentDTO.SignatureInfoDTO::class.java, emptySet(),
      "signature")

  /**
   * Boxed Integer for the same reason as the Boolean adapter; size is the only Int property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "size")

  /**
   * Every path that does not throw returns a DTO, even though the declared return type allows
   * null; an object with none of the known names yields a DTO whose 42 properties are all null.
   */
  public override fun fromJson(reader: JsonReader): ResponseHealthRecordDocumentDTO? {
    // beginObject requires the next token to be the start of an object, so the reader must be
    // positioned at an object when this method is called.
    reader.beginObject()
    // Each local starts as null and keeps that value when its name is absent, so no property is
    // required.
    var attributes: List<ResponseHealthRecordDocumentDTO.AttributeDTO?>? = null
    var author: ResponseHealthRecordDocumentDTO.PersonDTO? = null
    var certified: Boolean? = null
    var charset: String? = null
    var code: String? = null
    var confidentiality: String? = null
    var contentType: String? = null
    var custodian: ResponseHealthRecordDocumentDTO.OrganizationDTO? = null
    var diseaseCode: String? = null
    var diseaseName: String? = null
    var effectiveTime: String? = null
    var episodeId: String? = null
    var eventId: String? = null
    var hash: String? = null
    var id: ResponseHealthRecordDocumentDTO.DocumentIDDTO? = null
    var inFulfillmentOf: String? = null
    var keywords: String? = null
    var legalAuthenticator: ResponseHealthRecordDocumentDTO.PersonDTO? = null
    var name: String? = null
    var operatorId: String? = null
    var operatorRole: String? = null
    var patient: ResponseHealthRecordDocumentDTO.PersonDTO? = null
    var qualifierCode: String? = null
    var qualifierName: String? = null
    var relatedActCode: String? = null
    var relatedId: ResponseHealthRecordDocumentDTO.DocumentIDDTO? = null
    var relatedTypeCode: String? = null
    var rimObjId: String? = null
    var rootOid: String? = null
    var scopingOrg: ResponseHealthRecordDocumentDTO.OrganizationDTO? = null
    var setId: String? = null
    var signature: ResponseHealthRecordDocumentDTO.SignatureInfoDTO? = null
    var size: Int? = null
    var statusCode: String? = null
    var submissionTime: String? = null
    var templateId: String? = null
    var title: String? = null
    var translationCode: String? = null
    var translationName: String? = null
    var typeId: String? = null
    var uri: String? = null
    var versionNumber: String? = null
    // Members are handled in whatever order they arrive; if a name appears twice, the second
    // assignment overwrites the first, so the last value wins.
    while (reader.hasNext()) {
      // On a match, selectName consumes the name and returns its table index; for an unknown name
      // it returns -1 and leaves the name unread, which is why that branch skips the name before
      // the value.
      when (reader.selectName(options)) {
        // Each branch reads exactly one JSON value right after its name; a branch that read more
        // or less would put the reader out of step with the names that follow.
        0 -> attributes = nullableListOfAttributeDTOAdapter.fromJson(reader)
        1 -> author = nullablePersonDTOAdapter.fromJson(reader)
        2 -> certified = nullableBooleanAdapter.fromJson(reader)
        3 -> charset = nullableStringAdapter.fromJson(reader)
        4 -> code = nullableStringAdapter.fromJson(reader)
        5 -> confidentiality = nullableStringAdapter.fromJson(reader)
        6 -> contentType = nullableStringAdapter.fromJson(reader)
        7 -> custodian = nullableOrganizationDTOAdapter.fromJson(reader)
        8 -> diseaseCode = nullableStringAdapter.fromJson(reader)
        9 -> diseaseName = nullableStringAdapter.fromJson(reader)
        10 -> effectiveTime = nullableStringAdapter.fromJson(reader)
        11 -> episodeId = nullableStringAdapter.fromJson(reader)
        12 -> eventId = nullableStringAdapter.fromJson(reader)
        13 -> hash = nullableStringAdapter.fromJson(reader)
        14 -> id = nullableDocumentIDDTOAdapter.fromJson(reader)
        15 -> inFulfillmentOf = nullableStringAdapter.fromJson(reader)
        16 -> keywords = nullableStringAdapter.fromJson(reader)
        17 -> legalAuthenticator = nullablePersonDTOAdapter.fromJson(reader)
        18 -> name = nullableStringAdapter.fromJson(reader)
        19 -> operatorId = nullableStringAdapter.fromJson(reader)
        20 -> operatorRole = nullableStringAdapter.fromJson(reader)
        21 -> patient = nullablePersonDTOAdapter.fromJson(reader)
        22 -> qualifierCode = nullableStringAdapter.fromJson(reader)
        23 -> qualifierName = nullableStringAdapter.fromJson(reader)
        24 -> relatedActCode = nullableStringAdapter.fromJson(reader)
        25 -> relatedId = nullableDocumentIDDTOAdapter.fromJson(reader)
        26 -> relatedTypeCode = nullableStringAdapter.fromJson(reader)
        27 -> rimObjId = nullableStringAdapter.fromJson(reader)
        28 -> rootOid = nullableStringAdapter.fromJson(reader)
        29 -> scopingOrg = nullableOrganizationDTOAdapter.fromJson(reader)
        30 -> setId = nullableStringAdapter.fromJson(reader)
        31 -> signature = nullableSignatureInfoDTOAdapter.fromJson(reader)
        // Index 32 is "size" in the option table, so a member such as "size": 2048 is read here as
        // a boxed Int of 2048.
        32 -> size = nullableIntAdapter.fromJson(reader)
        33 -> statusCode = nullableStringAdapter.fromJson(reader)
        34 -> submissionTime = nullableStringAdapter.fromJson(reader)
        35 -> templateId = nullableStringAdapter.fromJson(reader)
        36 -> title = nullableStringAdapter.fromJson(reader)
        37 -> translationCode = nullableStringAdapter.fromJson(reader)
        38 -> translationName = nullableStringAdapter.fromJson(reader)
        39 -> typeId = nullableStringAdapter.fromJson(reader)
        40 -> uri = nullableStringAdapter.fromJson(reader)
        41 -> versionNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so unknown
          // members of any shape are passed over.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so that whatever reader holds this object can go on with the next
    // token.
    reader.endObject()
    // Named arguments tie each local to the constructor parameter of the same name, so the order
    // here does not have to follow the option table.
    return ResponseHealthRecordDocumentDTO(
        attributes = attributes,
        author = author,
        certified = certified,
        charset = charset,
        code = code,
        confidentiality = confidentiality,
        contentType = contentType,
        custodian = custodian,
        diseaseCode = diseaseCode,
        diseaseName = diseaseName,
        effectiveTime = effectiveTime,
        episodeId = episodeId,
        eventId = eventId,
        hash = hash,
        id = id,
        inFulfillmentOf = inFulfillmentOf,
        keywords = keywords,
        legalAuthenticator = legalAuthenticator,
        name = name,
        operatorId = operatorId,
        operatorRole = operatorRole,
        patient = patient,
        qualifierCode = qualifierCode,
        qualifierName = qualifierName,
        relatedActCode = relatedActCode,
        relatedId = relatedId,
        relatedTypeCode = relatedTypeCode,
        rimObjId = rimObjId,
        rootOid = rootOid,
        scopingOrg = scopingOrg,
        setId = setId,
        signature = signature,
        size = size,
        statusCode = statusCode,
        submissionTime = submissionTime,
        templateId = templateId,
        title = title,
        translationCode = translationCode,
        translationName = translationName,
        typeId = typeId,
        uri = uri,
        versionNumber = versionNumber
    )
  }

  /**
   * Writes every property on every call, nulls included; whether a null pair appears in the output
   * is decided by the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: ResponseHealthRecordDocumentDTO?) {
    if (value == null) {
      // A null top-level value is rejected instead of being written as JSON null; the nullSafe
      // wrapper named in the message handles null before this method is reached.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name call is followed by exactly one value write; JsonWriter throws on two names in a
    // row or on a value without a name inside an object.
    writer.name("attributes")
    nullableListOfAttributeDTOAdapter.toJson(writer, value.attributes)
    writer.name("author")
    nullablePersonDTOAdapter.toJson(writer, value.author)
    writer.name("certified")
    nullableBooleanAdapter.toJson(writer, value.certified)
    writer.name("charset")
    nullableStringAdapter.toJson(writer, value.charset)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("confidentiality")
    nullableStringAdapter.toJson(writer, value.confidentiality)
    writer.name("contentType")
    nullableStringAdapter.toJson(writer, value.contentType)
    writer.name("custodian")
    nullableOrganizationDTOAdapter.toJson(writer, value.custodian)
    writer.name("diseaseCode")
    nullableStringAdapter.toJson(writer, value.diseaseCode)
    writer.name("diseaseName")
    nullableStringAdapter.toJson(writer, value.diseaseName)
    writer.name("effectiveTime")
    nullableStringAdapter.toJson(writer, value.effectiveTime)
    writer.name("episodeId")
    nullableStringAdapter.toJson(writer, value.episodeId)
    writer.name("eventId")
    nullableStringAdapter.toJson(writer, value.eventId)
    writer.name("hash")
    nullableStringAdapter.toJson(writer, value.hash)
    writer.name("id")
    nullableDocumentIDDTOAdapter.toJson(writer, value.id)
    writer.name("inFulfillmentOf")
    nullableStringAdapter.toJson(writer, value.inFulfillmentOf)
    writer.name("keywords")
    nullableStringAdapter.toJson(writer, value.keywords)
    writer.name("legalAuthenticator")
    nullablePersonDTOAdapter.toJson(writer, value.legalAuthenticator)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("operatorId")
    nullableStringAdapter.toJson(writer, value.operatorId)
    writer.name("operatorRole")
    nullableStringAdapter.toJson(writer, value.operatorRole)
    writer.name("patient")
    nullablePersonDTOAdapter.toJson(writer, value.patient)
    writer.name("qualifierCode")
    nullableStringAdapter.toJson(writer, value.qualifierCode)
    writer.name("qualifierName")
    nullableStringAdapter.toJson(writer, value.qualifierName)
    writer.name("relatedActCode")
    nullableStringAdapter.toJson(writer, value.relatedActCode)
    writer.name("relatedId")
    nullableDocumentIDDTOAdapter.toJson(writer, value.relatedId)
    writer.name("relatedTypeCode")
    nullableStringAdapter.toJson(writer, value.relatedTypeCode)
    writer.name("rimObjId")
    nullableStringAdapter.toJson(writer, value.rimObjId)
    writer.name("rootOid")
    nullableStringAdapter.toJson(writer, value.rootOid)
    writer.name("scopingOrg")
    nullableOrganizationDTOAdapter.toJson(writer, value.scopingOrg)
    writer.name("setId")
    nullableStringAdapter.toJson(writer, value.setId)
    writer.name("signature")
    nullableSignatureInfoDTOAdapter.toJson(writer, value.signature)
    writer.name("size")
    // size goes through the boxed Int adapter, so 2048 is written as the JSON number 2048.
    nullableIntAdapter.toJson(writer, value.size)
    writer.name("statusCode")
    nullableStringAdapter.toJson(writer, value.statusCode)
    writer.name("submissionTime")
    nullableStringAdapter.toJson(writer, value.submissionTime)
    writer.name("templateId")
    nullableStringAdapter.toJson(writer, value.templateId)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("translationCode")
    nullableStringAdapter.toJson(writer, value.translationCode)
    writer.name("translationName")
    nullableStringAdapter.toJson(writer, value.translationName)
    writer.name("typeId")
    nullableStringAdapter.toJson(writer, value.typeId)
    writer.name("uri")
    nullableStringAdapter.toJson(writer, value.uri)
    writer.name("versionNumber")
    nullableStringAdapter.toJson(writer, value.versionNumber)
    // Closes the object opened by beginObject above; without it the writer would stay inside this
    // object.
    writer.endObject()
  }

  /**
   * The capacity 53 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 31 for "ResponseHealthRecordDocumentDTO" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ResponseHealthRecordDocumentDTO")
      append(')') }
}
