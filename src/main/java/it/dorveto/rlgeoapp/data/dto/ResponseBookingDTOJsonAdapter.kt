/*
 * Converts a booking response between JSON and ResponseBookingDTO with Moshi's streaming reader
 * and writer. The constructor resolves one delegate adapter per value type from the given Moshi.
 * Both directions send each property through the delegate for its type, so nested objects, lists
 * and the two phone numbers are handled by adapters defined elsewhere. Reading matches each key to
 * its position in a fixed name table, keeps the last value seen for a key, skips unknown keys and
 * leaves absent properties null. Writing emits every property under the same names in the same
 * order, so the JSON key "_messages" maps to the messages property both ways.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

/**
 * Every delegate is looked up when this adapter is constructed, so a type that the given Moshi
 * cannot adapt makes construction fail rather than the first parse. After that the instance holds
 * only its delegates and keeps no state between calls.
 */
class ResponseBookingDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseBookingDTO>() {
  /**
   * selectName returns a key's position in this table, and the branches 0 to 55 in fromJson rely
   * on those positions. Inserting or removing a name shifts every later index, so this list and
   * the when branches must change together. For example, "_messages" sits at position 29 and lands
   * in messages, and any key not listed yields -1.
   */
  val options: JsonReader.Options = JsonReader.Options.of("address",
      "authorization", "bestAvailabilityDate", "bestAvailabilityDiary", "birthDate", "bookableMask",
      "bookingCycleProgr", "cancelId", "code", "delegationReport", "deliveryPlace", "diary",
      "directEntry", "endTime", "entryDateTime", "entryOrder", "executionUnit", "firstBookingId",
      "hasSymptoms", "hasValidCalendar", "hospital", "id", "ignoreCornerStones",
      "ignoreDiagnosisId", "ignorePriority", "ignoreRequestWardId", "ignoreSupplyMode", "imported",
      "isSarOk", "_messages", "noContact", "onlineMedicalReports", "outOfAvailability",
      "patientNotes", "payed", "person", "phoneNumber", "phoneNumber2", "phoneNumberAuth",
      "processId", "quantity", "readOnly", "registrationUser", "requestId", "reservationId",
      "service", "serviceGroup", "services", "site", "specialization", "startTime", "status",
      "supplyMode", "supplyModeCategory", "timeband", "type")

  /**
   * One String adapter serves every plain string property in both directions. The last argument
   * names only the first property that uses it and labels the lookup.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  val authorizationAdapter: JsonAdapter<ResponseBookingDTO.AuthorizationDTO> =
      moshi.adapter(ResponseBookingDTO.AuthorizationDTO::class.java, emptySet(), "authorization")

  /**
   * Shared by bestAvailabilityDiary, diary, executionUnit, hospital, person, site and supplyMode,
   * which all hold GenericDTO values.
   */
  val genericDTOAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "bestAvailabilityDiary")

  /**
   * javaObjectType requests java.lang.Integer rather than the primitive int. This matches the
   * nullable Int properties, which stay null when their key is absent.
   */
  val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookableMask")

  /**
   * Boxed Boolean for the same reason, and it is shared by every flag property in both directions.
   */
  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delegationReport")

  /**
   * Shared by deliveryPlace, registrationUser and specialization.
   */
  val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "deliveryPlace")

  /**
   * Types.newParameterizedType builds the full List<MessageDTO> type, so Moshi resolves a list
   * adapter whose element adapter handles MessageDTO. A raw List type would lose the element type.
   */
  val messagesAdapter: JsonAdapter<List<MessageDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(),
      "messages")

  @field:PhoneNumber
  private val nullableStringAtPhoneNumberAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ResponseBookingDTOJsonAdapter::class.java,
      "nullableStringAtPhoneNumberAdapter"), "phoneNumber")

  val serviceAdapter: JsonAdapter<ResponseBookingDTO.ServiceDTO> =
      moshi.adapter(ResponseBookingDTO.ServiceDTO::class.java, emptySet(), "service")

  val serviceGroupAdapter: JsonAdapter<ResponseBookingDTO.ServiceGroupDTO> =
      moshi.adapter(ResponseBookingDTO.ServiceGroupDTO::class.java, emptySet(), "serviceGroup")

  /**
   * Distinct from serviceAdapter: it wraps ServiceDTO in a List type, so each element of the
   * services array is parsed by the same ServiceDTO adapter used for the single service.
   */
  val servicesAdapter: JsonAdapter<List<ResponseBookingDTO.ServiceDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseBookingDTO.ServiceDTO::class.java), emptySet(), "services")

  /**
   * Shared by status, supplyModeCategory and type.
   */
  val integerGenericDTOAdapter: JsonAdapter<IntegerGenericDTO> =
      moshi.adapter(IntegerGenericDTO::class.java, emptySet(), "status")

  val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO> =
      moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "timeband")

  /**
   * Expects the reader to be at the start of a JSON object and consumes the whole object, leaving
   * the reader just past its closing brace. Each property starts as null and is set only when its
   * key appears. For example, {} yields a ResponseBookingDTO with all 56 properties null, so no
   * key is required here.
   */
  override fun fromJson(reader: JsonReader): ResponseBookingDTO {
    var address: String? = null
    var authorization: ResponseBookingDTO.AuthorizationDTO? = null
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
    var service: ResponseBookingDTO.ServiceDTO? = null
    var serviceGroup: ResponseBookingDTO.ServiceGroupDTO? = null
    var services: List<ResponseBookingDTO.ServiceDTO>? = null
    var site: GenericDTO? = null
    var specialization: SimpleGenericDTO? = null
    var startTime: String? = null
    var status: IntegerGenericDTO? = null
    var supplyMode: GenericDTO? = null
    var supplyModeCategory: IntegerGenericDTO? = null
    var timeband: SimpleIntegerGenericDTO? = null
    var type: IntegerGenericDTO? = null
    // Fails unless the next token opens an object, so an array or a bare value at this position
    // stops parsing before any property is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // hasNext turns false at the closing brace. A key that appears twice is assigned twice and
      // the later value wins: {"id":"a","id":"b"} gives id "b".
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader)
        1 -> authorization = authorizationAdapter.fromJson(reader)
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
        // The wire key is "_messages" (index 29), while the property is messages. toJson writes
        // the same underscored key back.
        29 -> messages = messagesAdapter.fromJson(reader)
        30 -> noContact = booleanAdapter.fromJson(reader)
        31 -> onlineMedicalReports = booleanAdapter.fromJson(reader)
        32 -> outOfAvailability = booleanAdapter.fromJson(reader)
        33 -> patientNotes = stringAdapter.fromJson(reader)
        34 -> payed = booleanAdapter.fromJson(reader)
        35 -> person = genericDTOAdapter.fromJson(reader)
        // Both phone fields go through the qualified adapter, so whatever form it reads or writes
        // applies to each of them alike.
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
        47 -> services = servicesAdapter.fromJson(reader)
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
          // Paired with skipName above: the key is consumed first, then its whole value, whether a
          // scalar, an array or a nested object. This lets the loop resume at the next key.
          reader.skipValue()
        }
      }
    }
    // Checks for and consumes the closing brace. It can only come after hasNext has returned
    // false, which is why it follows the loop.
    reader.endObject()
    // No defaults are applied here, so absent keys reach the constructor as null.
    return ResponseBookingDTO(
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
   * Writes all 56 properties in a fixed order under the names from options, including properties
   * that are null. Each null is handed to its delegate, so whether it appears as JSON null or is
   * dropped depends on that delegate and on the writer's null settings.
   */
  override fun toJson(writer: JsonWriter, value: ResponseBookingDTO?) {
    // A null DTO is refused rather than written as JSON null. Wrapping this adapter with
    // nullSafe() deals with null before this method is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Inside the object, each writer.name call must be followed by exactly one value. The delegate
    // call after each name supplies it.
    writer.beginObject()
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("authorization")
    authorizationAdapter.toJson(writer, value.authorization)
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
    // Uses "_messages" rather than "messages", keeping the output key identical to the one
    // fromJson matches at index 29.
    writer.name("_messages")
    messagesAdapter.toJson(writer, value.messages)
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
    servicesAdapter.toJson(writer, value.services)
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
    // Closes the object opened by beginObject above, so the writer is back at the level where it
    // started.
    writer.endObject()
  }

  /**
   * The capacity of 40 is exact: "GeneratedJsonAdapter(" has 21 characters, "ResponseBookingDTO"
   * 18 and the closing parenthesis 1, so the builder never grows.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ResponseBookingDTO").append(')') }
}
