/*
 * Converts a drive-in cancel-booking response between JSON and ResponseDriveInCancelBookingDTO
 * using Moshi's streaming reader and writer. The constructor asks the given Moshi for one delegate
 * adapter per distinct property type. Both directions reuse those delegates, so a type that
 * appears in several properties, such as String, Boolean or SimpleGenericDTO, is handled by a
 * single instance. Reading walks the object once, matches each key by its index in a fixed name
 * table, stores the value in a local, and builds the DTO only after the closing brace. Writing
 * emits every property in table order under the same JSON names, including "_messages" for the
 * messages property.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Every property is nullable and no key is required, so an empty object {} yields a DTO whose 44
 * properties are all null; nothing is filled with a default other than null.
 */
@Suppress("LocalVariableName", "FunctionName", "UNCHECKED_CAST", "UncheckedCast")
class ResponseDriveInCancelBookingDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseDriveInCancelBookingDTO>() {
    /**
     * Key table read by selectName: each name's position is the index matched in fromJson, so
     * inserting or reordering an entry shifts every later branch and must be mirrored in the when.
     * Matching is exact and case-sensitive: "code" selects index 2 and "_messages" selects index
     * 20, while "messages" matches nothing and is skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
            "firstBookingId",
            "hasSymptoms",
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
            "orderPlacedId",
            "outOfAvailability",
            "patientNotes",
            "payed",
            "person",
            "processId",
            "quantity",
            "readOnly",
            "registrationUser",
            "requestId",
            "reservationId",
            "service",
            "serviceGroup",
            "services",
            "specialization",
            "startTime",
            "status",
            "supplyMode",
            "supplyModeCategory",
            "timeband",
            "type"
        )

    /**
     * Requested with the boxed Integer class so that a JSON null reads as null instead of failing
     * as a primitive int would. It is shared by bookingCycleProgr, entryOrder, orderPlacedId and
     * quantity. The last argument only labels the lookup in Moshi's error messages and plays no
     * part in key matching.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "bookingCycleProgr",
        )
    /**
     * One String delegate serves every string-typed key, including hasSymptoms, which this adapter
     * reads as text rather than through booleanAdapter.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cancelId",
        )
    /**
     * Boxed Boolean, for the same null handling as integerAdapter; it backs all 14 boolean
     * properties, from delegationReport through readOnly.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "delegationReport",
        )
    /**
     * Shared by deliveryPlace, diary, registrationUser, specialization and supplyMode; the
     * "deliveryPlace" label names only the first of them.
     */
    private val simpleGenericDTOAdapter: JsonAdapter<SimpleGenericDTO?> =
        moshi.adapter(
            SimpleGenericDTO::class.java,
            emptySet(),
            "deliveryPlace",
        )
    /**
     * Built from a parameterized List<MessageDTO> type, so each element goes through the adapter
     * Moshi supplies for MessageDTO. Its label says "messages", while the JSON key used in both
     * directions is "_messages".
     */
    private val messageListAdapter: JsonAdapter<List<MessageDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MessageDTO::class.java),
            emptySet(),
            "messages",
        )
    private val genericDTOAdapter: JsonAdapter<GenericDTO?> =
        moshi.adapter(
            GenericDTO::class.java,
            emptySet(),
            "person",
        )
    /**
     * Handles the single service object; nested service JSON is parsed by whatever adapter Moshi
     * resolves for ServiceDTO.
     */
    private val serviceAdapter: JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceDTO?> =
        moshi.adapter(
            ResponseDriveInCancelBookingDTO.ServiceDTO::class.java,
            emptySet(),
            "service",
        )
    private val serviceGroupAdapter: JsonAdapter<ResponseDriveInCancelBookingDTO.ServiceGroupDTO?> =
        moshi.adapter(
            ResponseDriveInCancelBookingDTO.ServiceGroupDTO::class.java,
            emptySet(),
            "serviceGroup",
        )
    /**
     * Elements resolve through the same ServiceDTO lookup as serviceAdapter, so the single service
     * and each entry of services are parsed the same way.
     */
    private val serviceListAdapter: JsonAdapter<List<ResponseDriveInCancelBookingDTO.ServiceDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, ResponseDriveInCancelBookingDTO.ServiceDTO::class.java,
            ),
            emptySet(),
            "services",
        )
    /**
     * Shared by status, supplyModeCategory and type.
     */
    private val integerGenericDTOAdapter: JsonAdapter<IntegerGenericDTO?> =
        moshi.adapter(
            IntegerGenericDTO::class.java,
            emptySet(),
            "status",
        )
    private val simpleIntegerGenericDTOAdapter: JsonAdapter<SimpleIntegerGenericDTO?> =
        moshi.adapter(
            SimpleIntegerGenericDTO::class.java,
            emptySet(),
            "timeband",
        )

    /**
     * Reads one JSON object into a DTO in a single pass. beginObject fails if the next token is
     * not an object start, and any failure from a delegate propagates, so in those cases no DTO is
     * returned.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ResponseDriveInCancelBookingDTO {
        // One local per property, all starting null. A key that never appears leaves its local
        // null, and a key that appears twice is overwritten, so the last occurrence wins.
        var bookingCycleProgr: Int? = null
        var _cancelId: String? = null
        var _code: String? = null
        var _delegationReport: Boolean? = null
        var _deliveryPlace: SimpleGenericDTO? = null
        var _diary: SimpleGenericDTO? = null
        var _directEntry: Boolean? = null
        var _endTime: String? = null
        var _entryDateTime: String? = null
        var _entryOrder: Int? = null
        var _firstBookingId: String? = null
        var _hasSymptoms: String? = null
        var _id: String? = null
        var _ignoreCornerStones: Boolean? = null
        var _ignoreDiagnosisId: Boolean? = null
        var _ignorePriority: Boolean? = null
        var _ignoreRequestWardId: Boolean? = null
        var _ignoreSupplyMode: Boolean? = null
        var _imported: Boolean? = null
        var _isSarOk: Boolean? = null
        var _messages: List<MessageDTO>? = null
        var _noContact: Boolean? = null
        var _onlineMedicalReports: Boolean? = null
        var _orderPlacedId: Int? = null
        var _outOfAvailability: Boolean? = null
        var _patientNotes: String? = null
        var _payed: Boolean? = null
        var _person: GenericDTO? = null
        var _processId: String? = null
        var _quantity: Int? = null
        var _readOnly: Boolean? = null
        var _registrationUser: SimpleGenericDTO? = null
        var _requestId: String? = null
        var _reservationId: String? = null
        var _service: ResponseDriveInCancelBookingDTO.ServiceDTO? = null
        var _serviceGroup: ResponseDriveInCancelBookingDTO.ServiceGroupDTO? = null
        var _services: List<ResponseDriveInCancelBookingDTO.ServiceDTO>? = null
        var _specialization: SimpleGenericDTO? = null
        var _startTime: String? = null
        var _status: IntegerGenericDTO? = null
        var _supplyMode: SimpleGenericDTO? = null
        var _supplyModeCategory: IntegerGenericDTO? = null
        var _timeband: SimpleIntegerGenericDTO? = null
        var _type: IntegerGenericDTO? = null
        reader.beginObject()
        while (
            reader.hasNext()
        ) {
            // selectName returns the table index of the current key, or -1 for a key not in the
            // table; each branch lets its delegate consume exactly the value that follows the key.
            when (reader.selectName(options)) {
                // Example: {"bookingCycleProgr": 3, "code": "X"} hits index 0 and then index 2,
                // giving bookingCycleProgr = 3 and code = "X", with every other field null.
                0 -> bookingCycleProgr = integerAdapter.fromJson(reader)
                1 -> _cancelId = stringAdapter.fromJson(reader)
                2 -> _code = stringAdapter.fromJson(reader)
                3 -> _delegationReport = booleanAdapter.fromJson(reader)
                4 -> _deliveryPlace = simpleGenericDTOAdapter.fromJson(reader)
                5 -> _diary = simpleGenericDTOAdapter.fromJson(reader)
                6 -> _directEntry = booleanAdapter.fromJson(reader)
                7 -> _endTime = stringAdapter.fromJson(reader)
                8 -> _entryDateTime = stringAdapter.fromJson(reader)
                9 -> _entryOrder = integerAdapter.fromJson(reader)
                10 -> _firstBookingId = stringAdapter.fromJson(reader)
                11 -> _hasSymptoms = stringAdapter.fromJson(reader)
                12 -> _id = stringAdapter.fromJson(reader)
                13 -> _ignoreCornerStones = booleanAdapter.fromJson(reader)
                14 -> _ignoreDiagnosisId = booleanAdapter.fromJson(reader)
                15 -> _ignorePriority = booleanAdapter.fromJson(reader)
                16 -> _ignoreRequestWardId = booleanAdapter.fromJson(reader)
                17 -> _ignoreSupplyMode = booleanAdapter.fromJson(reader)
                18 -> _imported = booleanAdapter.fromJson(reader)
                19 -> _isSarOk = booleanAdapter.fromJson(reader)
                // The "_messages" key fills the messages property; a plain "messages" key falls to
                // -1 and is dropped.
                20 -> _messages = messageListAdapter.fromJson(reader)
                21 -> _noContact = booleanAdapter.fromJson(reader)
                22 -> _onlineMedicalReports = booleanAdapter.fromJson(reader)
                23 -> _orderPlacedId = integerAdapter.fromJson(reader)
                24 -> _outOfAvailability = booleanAdapter.fromJson(reader)
                25 -> _patientNotes = stringAdapter.fromJson(reader)
                26 -> _payed = booleanAdapter.fromJson(reader)
                27 -> _person = genericDTOAdapter.fromJson(reader)
                28 -> _processId = stringAdapter.fromJson(reader)
                29 -> _quantity = integerAdapter.fromJson(reader)
                30 -> _readOnly = booleanAdapter.fromJson(reader)
                31 -> _registrationUser = simpleGenericDTOAdapter.fromJson(reader)
                32 -> _requestId = stringAdapter.fromJson(reader)
                33 -> _reservationId = stringAdapter.fromJson(reader)
                34 -> _service = serviceAdapter.fromJson(reader)
                35 -> _serviceGroup = serviceGroupAdapter.fromJson(reader)
                36 -> _services = serviceListAdapter.fromJson(reader)
                37 -> _specialization = simpleGenericDTOAdapter.fromJson(reader)
                38 -> _startTime = stringAdapter.fromJson(reader)
                39 -> _status = integerGenericDTOAdapter.fromJson(reader)
                40 -> _supplyMode = simpleGenericDTOAdapter.fromJson(reader)
                41 -> _supplyModeCategory = integerGenericDTOAdapter.fromJson(reader)
                42 -> _timeband = simpleIntegerGenericDTOAdapter.fromJson(reader)
                43 -> _type = integerGenericDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Runs after skipName because selectName leaves an unmatched name unconsumed.
                    // skipValue then discards the whole value, nested objects and arrays included,
                    // so the loop resumes at the next key.
                    reader.skipValue()
                }
                else -> {}
            }
        }
        // Reached only once hasNext reports no more keys; consuming the closing brace lets a
        // caller reading an enclosing array or object carry on.
        reader.endObject()
        // Named arguments tie each local to its property, so the order here need not match the
        // constructor or the options table.
        return ResponseDriveInCancelBookingDTO(
            bookingCycleProgr = bookingCycleProgr,
            cancelId = _cancelId,
            code = _code,
            delegationReport = _delegationReport,
            deliveryPlace = _deliveryPlace,
            diary = _diary,
            directEntry = _directEntry,
            endTime = _endTime,
            entryDateTime = _entryDateTime,
            entryOrder = _entryOrder,
            firstBookingId = _firstBookingId,
            hasSymptoms = _hasSymptoms,
            id = _id,
            ignoreCornerStones = _ignoreCornerStones,
            ignoreDiagnosisId = _ignoreDiagnosisId,
            ignorePriority = _ignorePriority,
            ignoreRequestWardId = _ignoreRequestWardId,
            ignoreSupplyMode = _ignoreSupplyMode,
            imported = _imported,
            isSarOk = _isSarOk,
            messages = _messages,
            noContact = _noContact,
            onlineMedicalReports = _onlineMedicalReports,
            orderPlacedId = _orderPlacedId,
            outOfAvailability = _outOfAvailability,
            patientNotes = _patientNotes,
            payed = _payed,
            person = _person,
            processId = _processId,
            quantity = _quantity,
            readOnly = _readOnly,
            registrationUser = _registrationUser,
            requestId = _requestId,
            reservationId = _reservationId,
            service = _service,
            serviceGroup = _serviceGroup,
            services = _services,
            specialization = _specialization,
            startTime = _startTime,
            status = _status,
            supplyMode = _supplyMode,
            supplyModeCategory = _supplyModeCategory,
            timeband = _timeband,
            type = _type
        )
    }

    /**
     * Writes all 44 properties as one JSON object, in the same order as the options table. Each
     * null property is handed to its delegate like any other value, so the writer's serializeNulls
     * setting decides whether it appears as null or is left out.
     */
    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: ResponseDriveInCancelBookingDTO?
    ) {
        // Only the top-level DTO is checked here; null properties inside it are passed on to their
        // delegates below.
        if (value == null) {
            throw NullPointerException(
                "value was null! " + "Wrap in .nullSafe() to write nullable values.",
            )
        }
        // The names written here must stay in step with the options table, so that JSON produced
        // by toJson reads back through fromJson into the same values.
        writer.beginObject()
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
        simpleGenericDTOAdapter.toJson(writer, value.diary)
        writer.name("directEntry")
        booleanAdapter.toJson(writer, value.directEntry)
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("entryDateTime")
        stringAdapter.toJson(writer, value.entryDateTime)
        writer.name("entryOrder")
        integerAdapter.toJson(writer, value.entryOrder)
        writer.name("firstBookingId")
        stringAdapter.toJson(writer, value.firstBookingId)
        writer.name("hasSymptoms")
        stringAdapter.toJson(writer, value.hasSymptoms)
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
        // Written as "_messages" rather than under the property name, matching index 20 in
        // options, so a round trip keeps the list.
        writer.name("_messages")
        messageListAdapter.toJson(writer, value.messages)
        writer.name("noContact")
        booleanAdapter.toJson(writer, value.noContact)
        writer.name("onlineMedicalReports")
        booleanAdapter.toJson(writer, value.onlineMedicalReports)
        writer.name("orderPlacedId")
        integerAdapter.toJson(writer, value.orderPlacedId)
        writer.name("outOfAvailability")
        booleanAdapter.toJson(writer, value.outOfAvailability)
        writer.name("patientNotes")
        stringAdapter.toJson(writer, value.patientNotes)
        writer.name("payed")
        booleanAdapter.toJson(writer, value.payed)
        writer.name("person")
        genericDTOAdapter.toJson(writer, value.person)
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
        // The nested service object is serialized by the ServiceDTO adapter Moshi resolved at
        // construction.
        serviceAdapter.toJson(writer, value.service)
        writer.name("serviceGroup")
        serviceGroupAdapter.toJson(writer, value.serviceGroup)
        writer.name("services")
        serviceListAdapter.toJson(writer, value.services)
        writer.name("specialization")
        simpleGenericDTOAdapter.toJson(writer, value.specialization)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("status")
        integerGenericDTOAdapter.toJson(writer, value.status)
        writer.name("supplyMode")
        simpleGenericDTOAdapter.toJson(writer, value.supplyMode)
        writer.name("supplyModeCategory")
        integerGenericDTOAdapter.toJson(writer, value.supplyModeCategory)
        writer.name("timeband")
        simpleIntegerGenericDTOAdapter.toJson(writer, value.timeband)
        writer.name("type")
        integerGenericDTOAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Label shown when the adapter is printed, for example in Moshi's error messages or in logs.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseDriveInCancelBookingDTO)"
    }
}
