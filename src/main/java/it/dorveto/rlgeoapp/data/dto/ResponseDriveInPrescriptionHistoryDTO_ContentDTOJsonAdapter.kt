/*
 * Converts ContentDTO to and from a JSON object with Moshi, covering 58 keys that map one-to-one
 * onto its properties. The constructor asks Moshi once for one adapter per distinct property type,
 * and several properties share each adapter. fromJson walks the object's keys and routes each
 * value to the matching adapter by its index in options, then builds the DTO with named arguments.
 * toJson does the reverse, emitting every property in the same fixed order whatever order the
 * input had.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

class ResponseDriveInPrescriptionHistoryDTO_ContentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO>() {
  /**
   * selectName returns a key's position in this list, so each index must match its branch in
   * fromJson's when. For example, "hospital" is at index 22 and is read by branch 22. A new key
   * has to be added both here and as a branch with the same index, and the names in toJson must be
   * kept aligned by hand.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "authorization",
      "bestAvailabilityDate", "bestAvailabilityDiary", "birthDate", "bookingCycleProgr",
      "cancelDatetime", "cancelId", "cancelReason", "cancelUser", "code", "delegationReport",
      "deliveryPlace", "diary", "directEntry", "endTime", "entryDateTime", "entryOrder",
      "executionUnit", "firstBookingId", "hasSymptoms", "hasValidCalendar", "hospital", "id",
      "ignoreCornerStones", "ignoreDiagnosisId", "ignorePriority", "ignoreRequestWardId",
      "ignoreSupplyMode", "imported", "isSarOk", "noContact", "onlineMedicalReports",
      "orderPlacedId", "outOfAvailability", "patientNotes", "payed", "person", "phoneNumber",
      "phoneNumber2", "phoneNumberAuth", "processId", "quantity", "readOnly", "registrationUser",
      "requestId", "reservationId", "service", "serviceGroup", "services", "site", "specialization",
      "startTime", "status", "supplyMode", "supplyModeCategory", "timeband", "type")

  /**
   * One String adapter is shared by every plain String property, including hasSymptoms. The
   * "address" argument is only the name Moshi uses in its error message if no adapter can be
   * found; it does not limit which property uses the adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * Nested AuthorizationDTO objects are delegated to whatever adapter Moshi resolves for that
   * type, such as the AuthorizationDTO adapter defined in this package.
   */
  private val authorizationAdapter:
      JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO?> =
      moshi.adapter(ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO::class.java,
      emptySet(), "authorization")

  /**
   * Shared by every GenericDTO property, including bestAvailabilityDiary, cancelReason,
   * cancelUser, hospital, person, site and supplyMode. A change to how GenericDTO is parsed
   * affects all of them at once.
   */
  private val genericDtoAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "bestAvailabilityDiary")

  /**
   * Int::class.javaObjectType asks for the boxed Integer type rather than the primitive int,
   * matching the Int? properties bookingCycleProgr, entryOrder, orderPlacedId and quantity.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookingCycleProgr")

  /**
   * Boxed Boolean type for the many Boolean? flags; it is shared by all of them, including
   * phoneNumberAuth.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "delegationReport")

  // The qualifier annotations are read back from this field by reflection.
  @field:PhoneNumber
  private val nullableStringAtPhoneNumberAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ResponseDriveInPrescriptionHistoryDTO_ContentDTOJsonAdapter::class.java,
      "nullableStringAtPhoneNumberAdapter"), "phoneNumber")

  private val serviceAdapter: JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO?> =
      moshi.adapter(ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO::class.java,
      emptySet(), "service")

  private val serviceGroupAdapter:
      JsonAdapter<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO?> =
      moshi.adapter(ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO::class.java,
      emptySet(), "serviceGroup")

  /**
   * A class literal cannot carry a type argument, so newParameterizedType builds List<ServiceDTO>
   * explicitly. Moshi then returns a list adapter that parses each element with the ServiceDTO
   * adapter.
   */
  private val servicesAdapter:
      JsonAdapter<List<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO::class.java), emptySet(),
      "services")

  private val simpleGenericAdapter: JsonAdapter<SimpleGenericDTO?> =
      moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "specialization")

  /**
   * Shared by status, supplyModeCategory and type, which are all IntegerGenericDTO.
   */
  private val integerGenericAdapter: JsonAdapter<IntegerGenericDTO?> =
      moshi.adapter(IntegerGenericDTO::class.java, emptySet(), "status")

  private val simpleIntegerGenericAdapter: JsonAdapter<SimpleIntegerGenericDTO?> =
      moshi.adapter(SimpleIntegerGenericDTO::class.java, emptySet(), "timeband")

  /**
   * Returns a fixed label naming ContentDTO. The capacity of 70 is exactly its length: 21
   * characters of prefix, 48 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionHistoryDTO.ContentDTO")
      append(')')
    }

  /**
   * Requires the reader to be positioned at a JSON object. Keys may arrive in any order. Any
   * property whose key is missing stays null, so no key is required, and the result is a fully
   * populated ContentDTO with nulls for absent data.
   */
  override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionHistoryDTO.ContentDTO {
    reader.beginObject()
    // Every local starts as null so that an absent key becomes a null constructor argument. If a
    // key appears twice, the later value overwrites the earlier one.
    var address: String? = null
    var authorization: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.AuthorizationDTO? = null
    var bestAvailabilityDate: String? = null
    var bestAvailabilityDiary: GenericDTO? = null
    var birthDate: String? = null
    var bookingCycleProgr: Int? = null
    var cancelDatetime: String? = null
    var cancelId: String? = null
    var cancelReason: GenericDTO? = null
    var cancelUser: GenericDTO? = null
    var code: String? = null
    var delegationReport: Boolean? = null
    var deliveryPlace: GenericDTO? = null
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
    var noContact: Boolean? = null
    var onlineMedicalReports: Boolean? = null
    var orderPlacedId: Int? = null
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
    var registrationUser: GenericDTO? = null
    var requestId: String? = null
    var reservationId: String? = null
    var service: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO? = null
    var serviceGroup: ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceGroupDTO? = null
    var services: List<ResponseDriveInPrescriptionHistoryDTO.ContentDTO.ServiceDTO>? = null
    var site: GenericDTO? = null
    var specialization: SimpleGenericDTO? = null
    var startTime: String? = null
    var status: IntegerGenericDTO? = null
    var supplyMode: GenericDTO? = null
    var supplyModeCategory: IntegerGenericDTO? = null
    var timeband: SimpleIntegerGenericDTO? = null
    var type: IntegerGenericDTO? = null
    while (reader.hasNext()) {
      // For a known key, selectName consumes the name and returns its index in options. For an
      // unknown key it returns -1 and leaves the name unread.
      when (reader.selectName(this.options)) {
        0 -> address = this.stringAdapter.fromJson(reader)
        1 -> authorization = this.authorizationAdapter.fromJson(reader)
        2 -> bestAvailabilityDate = this.stringAdapter.fromJson(reader)
        3 -> bestAvailabilityDiary = this.genericDtoAdapter.fromJson(reader)
        4 -> birthDate = this.stringAdapter.fromJson(reader)
        5 -> bookingCycleProgr = this.integerAdapter.fromJson(reader)
        6 -> cancelDatetime = this.stringAdapter.fromJson(reader)
        7 -> cancelId = this.stringAdapter.fromJson(reader)
        8 -> cancelReason = this.genericDtoAdapter.fromJson(reader)
        9 -> cancelUser = this.genericDtoAdapter.fromJson(reader)
        10 -> code = this.stringAdapter.fromJson(reader)
        11 -> delegationReport = this.booleanAdapter.fromJson(reader)
        12 -> deliveryPlace = this.genericDtoAdapter.fromJson(reader)
        13 -> diary = this.genericDtoAdapter.fromJson(reader)
        14 -> directEntry = this.booleanAdapter.fromJson(reader)
        15 -> endTime = this.stringAdapter.fromJson(reader)
        16 -> entryDateTime = this.stringAdapter.fromJson(reader)
        17 -> entryOrder = this.integerAdapter.fromJson(reader)
        18 -> executionUnit = this.genericDtoAdapter.fromJson(reader)
        19 -> firstBookingId = this.stringAdapter.fromJson(reader)
        20 -> hasSymptoms = this.stringAdapter.fromJson(reader)
        21 -> hasValidCalendar = this.booleanAdapter.fromJson(reader)
        22 -> hospital = this.genericDtoAdapter.fromJson(reader)
        23 -> id = this.stringAdapter.fromJson(reader)
        24 -> ignoreCornerStones = this.booleanAdapter.fromJson(reader)
        25 -> ignoreDiagnosisId = this.booleanAdapter.fromJson(reader)
        26 -> ignorePriority = this.booleanAdapter.fromJson(reader)
        27 -> ignoreRequestWardId = this.booleanAdapter.fromJson(reader)
        28 -> ignoreSupplyMode = this.booleanAdapter.fromJson(reader)
        29 -> imported = this.booleanAdapter.fromJson(reader)
        30 -> isSarOk = this.booleanAdapter.fromJson(reader)
        31 -> noContact = this.booleanAdapter.fromJson(reader)
        32 -> onlineMedicalReports = this.booleanAdapter.fromJson(reader)
        33 -> orderPlacedId = this.integerAdapter.fromJson(reader)
        34 -> outOfAvailability = this.booleanAdapter.fromJson(reader)
        35 -> patientNotes = this.stringAdapter.fromJson(reader)
        36 -> payed = this.booleanAdapter.fromJson(reader)
        37 -> person = this.genericDtoAdapter.fromJson(reader)
        // Both phone number fields go through the adapter that Moshi resolved for String qualified
        // with @PhoneNumber, so any transformation registered for that qualifier applies to them.
        // phoneNumberAuth does not, because it uses the plain Boolean adapter. The qualifier is
        // looked up from the adapter field by its name string, so renaming that property breaks
        // the lookup.
        38 -> phoneNumber = this.nullableStringAtPhoneNumberAdapter.fromJson(reader)
        39 -> phoneNumber2 = this.nullableStringAtPhoneNumberAdapter.fromJson(reader)
        40 -> phoneNumberAuth = this.booleanAdapter.fromJson(reader)
        41 -> processId = this.stringAdapter.fromJson(reader)
        42 -> quantity = this.integerAdapter.fromJson(reader)
        43 -> readOnly = this.booleanAdapter.fromJson(reader)
        44 -> registrationUser = this.genericDtoAdapter.fromJson(reader)
        45 -> requestId = this.stringAdapter.fromJson(reader)
        46 -> reservationId = this.stringAdapter.fromJson(reader)
        47 -> service = this.serviceAdapter.fromJson(reader)
        48 -> serviceGroup = this.serviceGroupAdapter.fromJson(reader)
        49 -> services = this.servicesAdapter.fromJson(reader)
        50 -> site = this.genericDtoAdapter.fromJson(reader)
        51 -> specialization = this.simpleGenericAdapter.fromJson(reader)
        52 -> startTime = this.stringAdapter.fromJson(reader)
        53 -> status = this.integerGenericAdapter.fromJson(reader)
        54 -> supplyMode = this.genericDtoAdapter.fromJson(reader)
        55 -> supplyModeCategory = this.integerGenericAdapter.fromJson(reader)
        56 -> timeband = this.simpleIntegerGenericAdapter.fromJson(reader)
        57 -> type = this.integerGenericAdapter.fromJson(reader)
        -1 -> {
          // The name must be skipped first because selectName did not consume it. skipValue then
          // discards the whole value, including any nested object or array, so unknown keys such
          // as {"extra":{"a":1}} are dropped without error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so that a parent adapter, such as a list of ContentDTO, finds the
    // reader at the next token.
    reader.endObject()
    // Named arguments tie each local to its property, so the order here does not need to follow
    // the constructor's declaration order.
    return ResponseDriveInPrescriptionHistoryDTO.ContentDTO(
        address = address,
        authorization = authorization,
        bestAvailabilityDate = bestAvailabilityDate,
        bestAvailabilityDiary = bestAvailabilityDiary,
        birthDate = birthDate,
        bookingCycleProgr = bookingCycleProgr,
        cancelDatetime = cancelDatetime,
        cancelId = cancelId,
        cancelReason = cancelReason,
        cancelUser = cancelUser,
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
        noContact = noContact,
        onlineMedicalReports = onlineMedicalReports,
        orderPlacedId = orderPlacedId,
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
   * Writes all 58 keys in the same order as options. Null property values are handed to each
   * property's adapter rather than skipped here, so whether a JSON null appears in the output
   * depends on those adapters and the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionHistoryDTO.ContentDTO?) {
    // A null ContentDTO is rejected instead of being written as JSON null. Callers that need null
    // support must wrap this adapter with nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    this.stringAdapter.toJson(writer, value.address)
    writer.name("authorization")
    this.authorizationAdapter.toJson(writer, value.authorization)
    writer.name("bestAvailabilityDate")
    this.stringAdapter.toJson(writer, value.bestAvailabilityDate)
    writer.name("bestAvailabilityDiary")
    this.genericDtoAdapter.toJson(writer, value.bestAvailabilityDiary)
    writer.name("birthDate")
    this.stringAdapter.toJson(writer, value.birthDate)
    writer.name("bookingCycleProgr")
    this.integerAdapter.toJson(writer, value.bookingCycleProgr)
    writer.name("cancelDatetime")
    this.stringAdapter.toJson(writer, value.cancelDatetime)
    writer.name("cancelId")
    this.stringAdapter.toJson(writer, value.cancelId)
    writer.name("cancelReason")
    this.genericDtoAdapter.toJson(writer, value.cancelReason)
    writer.name("cancelUser")
    this.genericDtoAdapter.toJson(writer, value.cancelUser)
    writer.name("code")
    this.stringAdapter.toJson(writer, value.code)
    writer.name("delegationReport")
    this.booleanAdapter.toJson(writer, value.delegationReport)
    writer.name("deliveryPlace")
    this.genericDtoAdapter.toJson(writer, value.deliveryPlace)
    writer.name("diary")
    this.genericDtoAdapter.toJson(writer, value.diary)
    writer.name("directEntry")
    this.booleanAdapter.toJson(writer, value.directEntry)
    writer.name("endTime")
    this.stringAdapter.toJson(writer, value.endTime)
    writer.name("entryDateTime")
    this.stringAdapter.toJson(writer, value.entryDateTime)
    writer.name("entryOrder")
    this.integerAdapter.toJson(writer, value.entryOrder)
    writer.name("executionUnit")
    this.genericDtoAdapter.toJson(writer, value.executionUnit)
    writer.name("firstBookingId")
    this.stringAdapter.toJson(writer, value.firstBookingId)
    writer.name("hasSymptoms")
    this.stringAdapter.toJson(writer, value.hasSymptoms)
    writer.name("hasValidCalendar")
    this.booleanAdapter.toJson(writer, value.hasValidCalendar)
    writer.name("hospital")
    this.genericDtoAdapter.toJson(writer, value.hospital)
    writer.name("id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("ignoreCornerStones")
    this.booleanAdapter.toJson(writer, value.ignoreCornerStones)
    writer.name("ignoreDiagnosisId")
    this.booleanAdapter.toJson(writer, value.ignoreDiagnosisId)
    writer.name("ignorePriority")
    this.booleanAdapter.toJson(writer, value.ignorePriority)
    writer.name("ignoreRequestWardId")
    this.booleanAdapter.toJson(writer, value.ignoreRequestWardId)
    writer.name("ignoreSupplyMode")
    this.booleanAdapter.toJson(writer, value.ignoreSupplyMode)
    writer.name("imported")
    this.booleanAdapter.toJson(writer, value.imported)
    writer.name("isSarOk")
    this.booleanAdapter.toJson(writer, value.isSarOk)
    writer.name("noContact")
    this.booleanAdapter.toJson(writer, value.noContact)
    writer.name("onlineMedicalReports")
    this.booleanAdapter.toJson(writer, value.onlineMedicalReports)
    writer.name("orderPlacedId")
    this.integerAdapter.toJson(writer, value.orderPlacedId)
    writer.name("outOfAvailability")
    this.booleanAdapter.toJson(writer, value.outOfAvailability)
    writer.name("patientNotes")
    this.stringAdapter.toJson(writer, value.patientNotes)
    writer.name("payed")
    this.booleanAdapter.toJson(writer, value.payed)
    writer.name("person")
    this.genericDtoAdapter.toJson(writer, value.person)
    writer.name("phoneNumber")
    // Output goes through the @PhoneNumber-qualified adapter, matching the way these fields are
    // read in fromJson.
    this.nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber)
    writer.name("phoneNumber2")
    this.nullableStringAtPhoneNumberAdapter.toJson(writer, value.phoneNumber2)
    writer.name("phoneNumberAuth")
    this.booleanAdapter.toJson(writer, value.phoneNumberAuth)
    writer.name("processId")
    this.stringAdapter.toJson(writer, value.processId)
    writer.name("quantity")
    this.integerAdapter.toJson(writer, value.quantity)
    writer.name("readOnly")
    this.booleanAdapter.toJson(writer, value.readOnly)
    writer.name("registrationUser")
    this.genericDtoAdapter.toJson(writer, value.registrationUser)
    writer.name("requestId")
    this.stringAdapter.toJson(writer, value.requestId)
    writer.name("reservationId")
    this.stringAdapter.toJson(writer, value.reservationId)
    writer.name("service")
    this.serviceAdapter.toJson(writer, value.service)
    writer.name("serviceGroup")
    this.serviceGroupAdapter.toJson(writer, value.serviceGroup)
    writer.name("services")
    this.servicesAdapter.toJson(writer, value.services)
    writer.name("site")
    this.genericDtoAdapter.toJson(writer, value.site)
    writer.name("specialization")
    this.simpleGenericAdapter.toJson(writer, value.specialization)
    writer.name("startTime")
    this.stringAdapter.toJson(writer, value.startTime)
    writer.name("status")
    this.integerGenericAdapter.toJson(writer, value.status)
    writer.name("supplyMode")
    this.genericDtoAdapter.toJson(writer, value.supplyMode)
    writer.name("supplyModeCategory")
    this.integerGenericAdapter.toJson(writer, value.supplyModeCategory)
    writer.name("timeband")
    this.simpleIntegerGenericAdapter.toJson(writer, value.timeband)
    writer.name("type")
    this.integerGenericAdapter.toJson(writer, value.type)
    // Closes the object opened by beginObject; the two calls must stay paired for the writer to
    // produce valid JSON.
    writer.endObject()
  }
}
