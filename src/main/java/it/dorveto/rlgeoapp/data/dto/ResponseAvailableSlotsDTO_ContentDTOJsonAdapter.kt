/*
 * Converts an available-slots ContentDTO to and from JSON using Moshi's streaming reader and
 * writer. The constructor asks the Moshi instance for one adapter per nested type. Properties that
 * share a type also share that adapter. fromJson walks the object once, matches each key to a
 * property by its index in a fixed name table, and builds the DTO only after the closing brace.
 * toJson writes the properties back under the same key names and in the same order. The adapter
 * keeps no per-call state, so one instance can serve every conversion.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO.ContentDTO

class ResponseAvailableSlotsDTO_ContentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseAvailableSlotsDTO.ContentDTO>() {
  /**
   * Key table for selectName. A key's position here is the number matched by fromJson's when
   * branches, so inserting, removing or reordering a name means renumbering those branches too, or
   * values land in the wrong property. For example, "date" sits at position 3, which is why branch
   * 3 assigns date.
   */
  val options: JsonReader.Options = JsonReader.Options.of("authority", "bookable",
      "bookableMask", "date", "diary", "asl", "duration", "executionUnit", "grantFreeForce",
      "hospital", "id", "address", "mandatory", "operationUnit", "requestId", "reservationId",
      "service", "site", "slotSize", "status", "supplyMode", "supplyModeCategory", "timeband",
      "userNotes", "geoCoordinate", "currentGeoCoordinate", "combinations")

  /**
   * Shared by every GenericDTO property: authority, executionUnit, hospital, operationUnit,
   * service, site and supplyMode. The string argument only labels the lookup in Moshi's error
   * messages.
   */
  val authorityAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java,
      emptySet(), "authority")

  /**
   * javaObjectType asks for the boxed java.lang.Integer adapter rather than the primitive one.
   * This adapter is shared by bookable, bookableMask, duration and slotSize.
   */
  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "bookable")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  /**
   * Also used for asl, because both diary and asl are ExtendedGenericDTO.
   */
  val diaryAdapter: JsonAdapter<ExtendedGenericDTO> =
      moshi.adapter(ExtendedGenericDTO::class.java, emptySet(), "diary")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "grantFreeForce")

  /**
   * Also used for supplyModeCategory, which is an IntegerGenericDTO as well.
   */
  val statusAdapter: JsonAdapter<IntegerGenericDTO> =
      moshi.adapter(IntegerGenericDTO::class.java, emptySet(), "status")

  val timebandAdapter: JsonAdapter<ContentDTO.TimebandDTO> =
      moshi.adapter(ContentDTO.TimebandDTO::class.java, emptySet(), "timeband")

  val nullableGeoCoordinateAdapter: JsonAdapter<GeoCoordinate> =
      moshi.adapter(GeoCoordinate::class.java, emptySet(), "geoCoordinate")

  /**
   * The parameterized List<CombinationsDTO> type makes Moshi return a collection adapter that
   * reads each element with the adapter it resolves for CombinationsDTO.
   */
  val nullableListOfCombinationsDTOAdapter:
      JsonAdapter<List<ContentDTO.CombinationsDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ContentDTO.CombinationsDTO::class.java), emptySet(), "combinations")

  override fun toString(): String = "GeneratedJsonAdapter(ResponseAvailableSlotsDTO.ContentDTO)"

  override fun fromJson(reader: JsonReader): ResponseAvailableSlotsDTO.ContentDTO {
    // Every property starts as null and stays null when its key is absent, so a partial object
    // still builds a DTO instead of failing.
    var authority: GenericDTO? = null
    var bookable: Int? = null
    var bookableMask: Int? = null
    var date: String? = null
    var diary: ExtendedGenericDTO? = null
    var asl: ExtendedGenericDTO? = null
    var duration: Int? = null
    var executionUnit: GenericDTO? = null
    var grantFreeForce: Boolean? = null
    var hospital: GenericDTO? = null
    var id: String? = null
    var address: String? = null
    var mandatory: Boolean? = null
    var operationUnit: GenericDTO? = null
    var requestId: String? = null
    var reservationId: String? = null
    var service: GenericDTO? = null
    var site: GenericDTO? = null
    var slotSize: Int? = null
    var status: IntegerGenericDTO? = null
    var supplyMode: GenericDTO? = null
    var supplyModeCategory: IntegerGenericDTO? = null
    var timeband: ContentDTO.TimebandDTO? = null
    var userNotes: String? = null
    var geoCoordinate: GeoCoordinate? = null
    var currentGeoCoordinate: GeoCoordinate? = null
    var combinations: List<ContentDTO.CombinationsDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in the table. A
      // repeated key is read again and its later value overwrites the earlier one. For example,
      // {"bookable":1,"x":5,"bookable":2} leaves bookable = 2 and skips x.
      when (reader.selectName(options)) {
        0 -> authority = authorityAdapter.fromJson(reader)
        1 -> bookable = intAdapter.fromJson(reader)
        2 -> bookableMask = intAdapter.fromJson(reader)
        3 -> date = stringAdapter.fromJson(reader)
        4 -> diary = diaryAdapter.fromJson(reader)
        5 -> asl = diaryAdapter.fromJson(reader)
        6 -> duration = intAdapter.fromJson(reader)
        7 -> executionUnit = authorityAdapter.fromJson(reader)
        8 -> grantFreeForce = booleanAdapter.fromJson(reader)
        9 -> hospital = authorityAdapter.fromJson(reader)
        10 -> id = stringAdapter.fromJson(reader)
        11 -> address = stringAdapter.fromJson(reader)
        12 -> mandatory = booleanAdapter.fromJson(reader)
        13 -> operationUnit = authorityAdapter.fromJson(reader)
        14 -> requestId = stringAdapter.fromJson(reader)
        15 -> reservationId = stringAdapter.fromJson(reader)
        16 -> service = authorityAdapter.fromJson(reader)
        17 -> site = authorityAdapter.fromJson(reader)
        18 -> slotSize = intAdapter.fromJson(reader)
        19 -> status = statusAdapter.fromJson(reader)
        20 -> supplyMode = authorityAdapter.fromJson(reader)
        21 -> supplyModeCategory = statusAdapter.fromJson(reader)
        22 -> timeband = timebandAdapter.fromJson(reader)
        23 -> userNotes = stringAdapter.fromJson(reader)
        24 -> geoCoordinate = nullableGeoCoordinateAdapter.fromJson(reader)
        25 -> currentGeoCoordinate = nullableGeoCoordinateAdapter.fromJson(reader)
        26 -> combinations = nullableListOfCombinationsDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the whole value, including any nested object or
          // array, is consumed before hasNext looks for the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace once hasNext is false. Without it, the reader would stay inside
    // this object for whoever reads next.
    reader.endObject()
    // No property is checked for presence here, so users of the DTO see null for any key the JSON
    // lacked.
    return ResponseAvailableSlotsDTO.ContentDTO(
        authority = authority,
        bookable = bookable,
        bookableMask = bookableMask,
        date = date,
        diary = diary,
        asl = asl,
        duration = duration,
        executionUnit = executionUnit,
        grantFreeForce = grantFreeForce,
        hospital = hospital,
        id = id,
        address = address,
        mandatory = mandatory,
        operationUnit = operationUnit,
        requestId = requestId,
        reservationId = reservationId,
        service = service,
        site = site,
        slotSize = slotSize,
        status = status,
        supplyMode = supplyMode,
        supplyModeCategory = supplyModeCategory,
        timeband = timeband,
        userNotes = userNotes,
        geoCoordinate = geoCoordinate,
        currentGeoCoordinate = currentGeoCoordinate,
        combinations = combinations
    )
  }

  /**
   * Writes all 27 keys in options order. Each name is written whether or not its property is null;
   * what follows a null depends on the nested adapter and the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value: ResponseAvailableSlotsDTO.ContentDTO?) {
    // A null DTO is refused outright. The message points callers to nullSafe(), which wraps this
    // adapter and handles null before it is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name call must be followed by exactly one value write before the next name, which is
    // why every key is paired with its adapter call.
    writer.name("authority")
    authorityAdapter.toJson(writer, value.authority)
    writer.name("bookable")
    intAdapter.toJson(writer, value.bookable)
    writer.name("bookableMask")
    intAdapter.toJson(writer, value.bookableMask)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("diary")
    diaryAdapter.toJson(writer, value.diary)
    writer.name("asl")
    diaryAdapter.toJson(writer, value.asl)
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.name("executionUnit")
    authorityAdapter.toJson(writer, value.executionUnit)
    writer.name("grantFreeForce")
    booleanAdapter.toJson(writer, value.grantFreeForce)
    writer.name("hospital")
    authorityAdapter.toJson(writer, value.hospital)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value.mandatory)
    writer.name("operationUnit")
    authorityAdapter.toJson(writer, value.operationUnit)
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.name("reservationId")
    stringAdapter.toJson(writer, value.reservationId)
    writer.name("service")
    authorityAdapter.toJson(writer, value.service)
    writer.name("site")
    authorityAdapter.toJson(writer, value.site)
    writer.name("slotSize")
    intAdapter.toJson(writer, value.slotSize)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("supplyMode")
    authorityAdapter.toJson(writer, value.supplyMode)
    writer.name("supplyModeCategory")
    statusAdapter.toJson(writer, value.supplyModeCategory)
    writer.name("timeband")
    timebandAdapter.toJson(writer, value.timeband)
    writer.name("userNotes")
    stringAdapter.toJson(writer, value.userNotes)
    writer.name("geoCoordinate")
    nullableGeoCoordinateAdapter.toJson(writer, value.geoCoordinate)
    writer.name("currentGeoCoordinate")
    nullableGeoCoordinateAdapter.toJson(writer, value.currentGeoCoordinate)
    writer.name("combinations")
    nullableListOfCombinationsDTOAdapter.toJson(writer, value.combinations)
    // Closes the object opened by beginObject; the two calls must balance for the writer to
    // produce a complete object.
    writer.endObject()
  }
}
