/*
 * Turns a JSON object into a ResponseDriveInBookingDTO and back, covering 56 members that map
 * one-to-one to constructor properties. The constructor fetches one delegate adapter per value
 * type from Moshi, and members of the same type share a delegate, so the class works through
 * thirteen adapters. fromJson walks the object once, matching each name against the options table
 * by index, storing the decoded value in a local and skipping unknown names, then builds the DTO
 * from whatever it saw. toJson writes the same members in the same order, using _messages for the
 * messages property, so its output carries the names fromJson expects.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInBookingDTO.AuthorizationDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInBookingDTO.ServiceDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInBookingDTO.ServiceGroupDTO
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

class ResponseDriveInBookingDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseDriveInBookingDTO>() {
  /**
   * Each name's position is the index selectName returns and the when in fromJson relies on; for
   * example hospital is entry 20 and lands in the hospital local. Inserting or reordering names
   * here shifts every later index, and the when must be changed to match. Entry 29, _messages,
   * feeds the messages property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address",
      "authorization",
      "bestAvailabilityDate",
      "bestAvailabilityDiary",
      "birthDate",
      "bookableMask",
      "bookingCycleProgr",
      "cancelId",
      "code",
      "delegationReport",
      "deliveryPlace",
      "diary",
      "directEntry",
      "endTime",
      "entryDateTime",
      "entryOrder",
      "executionUnit",
      "firstBookingId",
      "hasSymptoms",
      "hasValidCalendar",
      "hospital",
      "id",
      "ignoreCornerStones",
      "ignoreDiagnosisId",
      "ignorePriority",
      "ignoreRequestWardId",
      "ignoreSupplyMode",
      "imported",
      "isSarOk",
      "_messages",
      "noContact",
      "onlineMedicalReports",
      "outOfAvailability",
      "patientNotes",
      "payed",
      "person",
      "phoneNumber",
      "phoneNumber2",
      "phoneNumberAuth",
      "processId",
      "quantity",
      "readOnly",
      "registrationUser",
      "requestId",
      "reservationId",
      "service",
      "serviceGroup",
      "services",
      "site",
      "specialization",
      "startTime",
      "status",
      "supplyMode",
      "supplyModeCategory",
      "timeband",
      "type")

  /**
   * One String adapter serves every plain String member; the field name passed to the lookup is
   * only used when Moshi reports a failed lookup, so address here does not limit where it is used.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  private val authorizationDTOAdapter: JsonAdapter<AuthorizationDTO> =
      moshi.adapter(AuthorizationDTO::class.java, emptySet(), "authorization")

  /**
   * GenericDTO is shared by seven members: bestAvailabilityDiary, diary, executionUnit, hospital,
   * person, site and supplyMode.
   */
  private val genericDTOAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "bestAvailabilityDiary")

  /**
   * javaObjectType requests the boxed java.lang.Integer rather than primitive int, matching the
   * nullable Int properties bookableMask, bookingCycleProgr, entryOrder and quantity.
   */
  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookableMask")

  /**
   * Boxed java.lang.Boolean lookup for the same reason as the Int adapter; it serves every Boolean
   * flag, from delegationReport through the ignore members to readOnly.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delegationReport")

  /**
   * SimpleGenericDTO is shared by deliveryPlace, registrationUser and specialization.
   */
  private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "deliveryPlace")

  /**
   * Types.newParameterizedType builds the List<MessageDTO> type, so Moshi supplies a list adapter
   * that decodes each element as MessageDTO; the lookup label is messages although the JSON member
   * is named _messages.
   */
  private val messageListAdapter: JsonAdapter<List<MessageDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(),
      "messages")

  // Qualifier annotations are read back from this field by name.
  @field:PhoneNumber
  private val nullableStringAtPhoneNumberAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ResponseDriveInBookingDTOJsonAdapter::class.java,
      "nullableStringAtPhoneNumberAdapter"), "phoneNumber")

  /**
   * Used only for the single service member; the services list has its own adapter built on the
   * same element type.
   */
  private val serviceAdapter: JsonAdapter<ServiceDTO> = moshi.adapter(ServiceDTO::class.java,
      emptySet(), "service")

  private val serviceGroupAdapter: JsonAdapter<ServiceGroupDTO> =
      moshi.adapter(ServiceGroupDTO::class.java, emptySet(), "serviceGroup")

  /**
   * Same parameterized-type pattern as the message list, producing List<ServiceDTO> for the
   * services member.
   */
  private val serviceListAdapter: JsonAdapter<List<ServiceDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServiceDTO::class.java), emptySet(),
      "services")

  /**
   * IntegerGenericDTO is shared by status, supplyModeCategory and type.
   */
  private val integerGenericDTOAdapter: JsonAdapter<IntegerGenericDTO> =
      moshi.adapter(IntegerGenericDTO::class.java, emptySet(), "status")

  /**
   * Only timeband uses SimpleIntegerGenericDTO.
   */
  private val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO> =
      moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "timeband")

  public override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInBookingDTO)"

  public override fun fromJson(reader: JsonReader): ResponseDriveInBookingDTO {
    // beginObject fails on any token other than an object start, so a bare JSON null handed to
    // this method is not turned into a null result.
    reader.beginObject()
    // Every local starts as null and stays null when its key is absent or its JSON value is null,
    // so nothing here requires any member to be present.
    var address: String? = null
    var authorization: AuthorizationDTO? = null
    var bestAvailabilityDate: String? = null
    var bestAvailabilityDiary: GenericDTO? = null
    var birthDate: String? = null
    var bookableMask: Int? = null
    var bookingCycleProgr: Int? = null
    var cancelId: String? = null
    var code: String? = null
    var delegationReport: Boolean? = null
    var deliveryPlace: SimpleGenericDTO? = null
    var diary: GenericDTO? = null
    var directEntry: Boolean? = null
    var endTime: String? = null
    var entryDateTime: String? = null
    var entryOrder: Int? = null
    var executionUnit: GenericDTO? = null
    var firstBookingId: String? = null
    var hasSymptoms: String? = null
    var hasValidCalendar: Boolean? = null
    var hospital: GenericDTO? = null
    var id: String? = null
    var ignoreCornerStones: Boolean? = null
    var ignoreDiagnosisId: Boolean? = null
    var ignorePriority: Boolean? = null
    var ignoreRequestWardId: Boolean? = null
    var ignoreSupplyMode: Boolean? = null
    var imported: Boolean? = null
    var isSarOk: Boolean? = null
    var messages: List<MessageDTO>? = null
    var noContact: Boolean? = null
    var onlineMedicalReports: Boolean? = null
    var outOfAvailability: Boolean? = null
    var patientNotes: String? = null
    var payed: Boolean? = null
    var person: GenericDTO? = null
    var phoneNumber: String? = null
    var phoneNumber2: String? = null
    var phoneNumberAuth: Boolean? = null
    var processId: String? = null
    var quantity: Int? = null
    var readOnly: Boolean? = null
    var registrationUser: SimpleGenericDTO? = null
    var requestId: String? = null
    var reservationId: String? = null
    var service: ServiceDTO? = null
    var serviceGroup: ServiceGroupDTO? = null
    var services: List<ServiceDTO>? = null
    var site: GenericDTO? = null
    var specialization: SimpleGenericDTO? = null
    var startTime: String? = null
    var status: IntegerGenericDTO? = null
    var supplyMode: GenericDTO? = null
    var supplyModeCategory: IntegerGenericDTO? = null
    var timeband: SimpleIntegerGenericDTO? = null
    var type: IntegerGenericDTO? = null
    // The loop ends when the current object has no more members; a name that repeats overwrites
    // the earlier value, so its last occurrence wins.
    while (reader.hasNext()) {
      // On a match selectName consumes the name and returns its index, leaving the reader at the
      // value that the matched adapter then reads; on no match it returns -1 and leaves the name
      // in place.
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader)
        1 -> authorization = authorizationDTOAdapter.fromJson(reader)
        2 -> bestAvailabilityDate = stringAdapter.fromJson(reader)
        3 -> bestAvailabilityDiary = genericDTOAdapter.fromJson(reader)
        4 -> birthDate = stringAdapter.fromJson(reader)
        5 -> bookableMask = integerAdapter.fromJson(reader)
        6 -> bookingCycleProgr = integerAdapter.fromJson(reader)
        7 -> cancelId = stringAdapter.fromJson(reader)
        8 -> code = stringAdapter.fromJson(reader)
        9 -> delegationReport = booleanAdapter.fromJson(reader)
        10 -> deliveryPlace = simpleGenericDTOAdapter.fromJson(reader)
        11 -> diary = genericDTOAdapter.fromJson(reader)
        12 -> directEntry = booleanAdapter.fromJson(reader)
        13 -> endTime = stringAdapter.fromJson(reader)
        14 -> entryDateTime = stringAdapter.fromJson(reader)
        15 -> entryOrder = integerAdapter.fromJson(reader)
        16 -> executionUnit = genericDTOAdapter.fromJson(reader)
        17 -> firstBookingId = stringAdapter.fromJson(reader)
        18 -> hasSymptoms = stringAdapter.fromJson(reader)
        19 -> hasValidCalendar = booleanAdapter.fromJson(reader)
        20 -> hospital = genericDTOAdapter.fromJson(reader)
        21 -> id = stringAdapter.fromJson(reader)
        22 -> ignoreCornerStones = booleanAdapter.fromJson(reader)
        23 -> ignoreDiagnosisId = booleanAdapter.fromJson(reader)
        24 -> ignorePriority = booleanAdapter.fromJson(reader)
        25 -> ignoreRequestWardId = booleanAdapter.fromJson(reader)
        26 -> ignoreSupplyMode = booleanAdapter.fromJson(reader)
        27 -> imported = booleanAdapter.fromJson(reader)
        28 -> isSarOk = booleanAdapter.fromJson(reader)
        // Index 29 is the JSON name _messages; a key spelled messages without the underscore
        // matches nothing and is skipped as unknown.
        29 -> messages = messageListAdapter.fromJson(reader)
        30 -> noContact = booleanAdapter.fromJson(reader)
        31 -> onlineMedicalReports = booleanAdapter.fromJson(reader)
        32 -> outOfAvailability = booleanAdapter.fromJson(reader)
        33 -> patientNotes = stringAdapter.fromJson(reader)
        34 -> payed = booleanAdapter.fromJson(reader)
        35 -> person = genericDTOAdapter.fromJson(reader)
        // phoneNumber and phoneNumber2 both go through the adapter chosen by the PhoneNumber
        // qualifier on its field rather than stringAdapter, so whatever that qualified adapter
        // does applies to both.
        36 -> phoneNumber = nullableStringAtPhoneNumberAdapter.fromJson(reader)
        37 -> phoneNumber2 = nullableStringAtPhoneNumberAdapter.fromJson(reader)
        38 -> phoneNumberAuth = booleanAdapter.fromJson(reader)
        39 -> processId = stringAdapter.fromJson(reader)
        40 -> quantity = integerAdapter.fromJson(reader)
        41 -> readOnly = booleanAdapter.fromJson(reader)
        42 -> registrationUser = simpleGenericDTOAdapter.fromJson(reader)
        43 -> requestId = stringAdapter.fromJson(reader)
        44 -> reservationId = stringAdapter.fromJson(reader)
        45 -> service = serviceAdapter.fromJson(reader)
        46 -> serviceGroup = serviceGroupAdapter.fromJson(reader)
        47 -> services = serviceListAdapter.fromJson(reader)
        48 -> site = genericDTOAdapter.fromJson(reader)
        49 -> specialization = simpleGenericDTOAdapter.fromJson(reader)
        50 -> startTime = stringAdapter.fromJson(reader)
        51 -> status = integerGenericDTOAdapter.fromJson(reader)
        52 -> supplyMode = genericDTOAdapter.fromJson(reader)
        53 -> supplyModeCategory = integerGenericDTOAdapter.fromJson(reader)
        54 -> timeband = simpleIntegerGenericDTOAdapter.fromJson(reader)
        55 -> type = integerGenericDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName left the unmatched name unread, so skipName drops it and skipValue drops
          // its value, including any nested object or array, which keeps the reader aligned for
          // the next pass.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it an enclosing object or list adapter would resume
    // inside this object.
    reader.endObject()
    // Each local passes straight into its named argument, so the DTO holds exactly what was read,
    // with null for every absent member.
    return ResponseDriveInBookingDTO(
        address = address,
        authorization = authorization,
        bestAvailabilityDate = bestAvailabilityDate,
        bestAvailabilityDiary = bestAvailabilityDiary,
        birthDate = birthDate,
        bookableMask = bookableMask,
        bookingCycleProgr = bookingCycleProgr,
        cancelId = cancelId,
        code = code,
        delegationReport = delegationReport,
        deliveryPlace = deliveryPlace,
        diary = diary,
        directEntry = directEntry,
        endTime = endTime,
        entryDateTime = entryDateTime,
        entryOrder = entryOrder,
        executionUnit = executionUnit,
        firstBookingId = firstBookingId,
        hasSymptoms = hasSymptoms,
        hasValidCalendar = hasValidCalendar,
        hospital = hospital,
        id = id,
        ignoreCornerStones = ignoreCornerStones,
        ignoreDiagnosisId = ignoreDiagnosisId,
        ignorePriority = ignorePriority,
        ignoreRequestWardId = ignoreRequestWardId,
        ignoreSupplyMode = ignoreSupplyMode,
        imported = imported,
        isSarOk = isSarOk,
        messages = messages,
        noContact = noContact,
        onlineMedicalReports = onlineMedicalReports,
        outOfAvailability = outOfAvailability,
        patientNotes = patientNotes,
        payed = payed,
        person = person,
        phoneNumber = phoneNumber,
        phoneNumber2 = phoneNumber2,
        phoneNumberAuth = phoneNumberAuth,
        processId = processId,
        quantity = quantity,
        readOnly = readOnly,
        registrationUser = registrationUser,
        requestId = requestId,
        reservationId = reservationId,
        service = service,
        serviceGroup = serviceGroup,
        services = services,
        site = site,
        specialization = specialization,
        startTime = startTime,
        status = status,
        supplyMode = supplyMode,
        supplyModeCategory = supplyModeCategory,
        timeband = timeband,
        type = type
    )
  }

  /**
   * A null value is rejected rather than written; the members are then written in options order,
   * each as a name followed by the delegate's output.
   */
  public override fun toJson(writer: JsonWriter, value: ResponseDriveInBookingDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every member is written even when its property is null; the null is handed to the delegate,
    // and whether the name then appears depends on that delegate and on the writer's null
    // handling.
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("authorization")
    authorizationDTOAdapter.toJson(writer, value.authorization)
    writer.name("bestAvailabilityDate")
    stringAdapter.toJson(writer, value.bestAvailabilityDate)
    writer.name("bestAvailabilityDiary")
    genericDTOAdapter.toJson(writer, value.bestAvailabilityDiary)
    writer.name("birthDate")
    stringAdapter.toJson(writer, value.birthDate)
    writer.name("bookableMask")
    integerAdapter.toJson(writer, value.bookableMask)
    writer.name("bookingCycleProgr")
    integerAdapter.toJson(writer, value.bookingCycleProgr)
    writer.name("cancelId")
    stringAdapter.toJson(writer, value.cancelId)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("delegationReport")
    booleanAdapter.toJson(writer, value.delegationReport)
    writer.name("deliveryPlace")
    simpleGenericDTOAdapter.toJson(writer, value.deliveryPlace)
    writer.name("diary")
    genericDTOAdapter.toJson(writer, value.diary)
    writer.name("directEntry")
    booleanAdapter.toJson(writer, value.directEntry)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("entryDateTime")
    stringAdapter.toJson(writer, value.entryDateTime)
    writer.name("entryOrder")
    integerAdapter.toJson(writer, value.entryOrder)
    writer.name("executionUnit")
    genericDTOAdapter.toJson(writer, value.executionUnit)
    writer.name("firstBookingId")
    stringAdapter.toJson(writer, value.firstBookingId)
    writer.name("hasSymptoms")
    stringAdapter.toJson(writer, value.hasSymptoms)
    writer.name("hasValidCalendar")
    booleanAdapter.toJson(writer, value.hasValidCalendar)
    writer.name("hospital")
    genericDTOAdapter.toJson(writer, value.hospital)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("ignoreCornerStones")
    booleanAdapter.toJson(writer, value.ignoreCornerStones)
    writer.name("ignoreDiagnosisId")
    booleanAdapter.toJson(writer, value.ignoreDiagnosisId)
    writer.name("ignorePriority")
    booleanAdapter.toJson(writer, value.ignorePriority)
    writer.name("ignoreRequestWardId")
    booleanAdapter.toJson(writer, value.ignoreRequestWardId)
    writer.name("ignoreSupplyMode")
    booleanAdapter.toJson(writer, value.ignoreSupplyMode)
    writer.name("imported")
    booleanAdapter.toJson(writer, value.imported)
    writer.name("isSarOk")
    booleanAdapter.toJson(writer, value.isSarOk)
    // The messages property is written under _messages, the same name fromJson reads at index 29,
    // so this adapter's output parses back through it.
    writer.name("_messages")
    messageListAdapter.toJson(writer, value.messages)
    writer.name("noContact")
    booleanAdapter.toJson(writer, value.noContact)
    writer.name("onlineMedicalReports")
    booleanAdapter.toJson(writer, value.onlineMedicalReports)
    writer.name("outOfAvailability")
    booleanAdapter.toJson(writer, value.outOfAvailability)
    writer.name("patientNotes")
    stringAdapter.toJson(writer, value.patientNotes)
    writer.name("payed")
    booleanAdapter.toJson(writer, value.payed)
    writer.name("person")
    genericDTOAdapter.toJson(writer, value.person)
    writer.name("phoneNumber")
    // Writing uses the same qualified adapter as reading, so both phone numbers are encoded the
    // way the PhoneNumber-qualified adapter decides.
    nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber)
    writer.name("phoneNumber2")
    nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber2)
    writer.name("phoneNumberAuth")
    booleanAdapter.toJson(writer, value.phoneNumberAuth)
    writer.name("processId")
    stringAdapter.toJson(writer, value.processId)
    writer.name("quantity")
    integerAdapter.toJson(writer, value.quantity)
    writer.name("readOnly")
    booleanAdapter.toJson(writer, value.readOnly)
    writer.name("registrationUser")
    simpleGenericDTOAdapter.toJson(writer, value.registrationUser)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("reservationId")
    stringAdapter.toJson(writer, value.reservationId)
    writer.name("service")
    serviceAdapter.toJson(writer, value.service)
    writer.name("serviceGroup")
    serviceGroupAdapter.toJson(writer, value.serviceGroup)
    writer.name("services")
    serviceListAdapter.toJson(writer, value.services)
    writer.name("site")
    genericDTOAdapter.toJson(writer, value.site)
    writer.name("specialization")
    simpleGenericDTOAdapter.toJson(writer, value.specialization)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("status")
    integerGenericDTOAdapter.toJson(writer, value.status)
    writer.name("supplyMode")
    genericDTOAdapter.toJson(writer, value.supplyMode)
    writer.name("supplyModeCategory")
    integerGenericDTOAdapter.toJson(writer, value.supplyModeCategory)
    writer.name("timeband")
    simpleIntegerGenericDTOAdapter.toJson(writer, value.timeband)
    writer.name("type")
    integerGenericDTOAdapter.toJson(writer, value.type)
    // Closes the object opened at the start; each beginObject on the writer must be paired with an
    // endObject.
    writer.endObject()
  }
}
