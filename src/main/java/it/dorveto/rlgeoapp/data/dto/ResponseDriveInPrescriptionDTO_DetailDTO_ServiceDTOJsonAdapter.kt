/*
 * Converts a JSON object to and from a ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO using
 * Moshi. The constructor asks the supplied Moshi for one delegate adapter per distinct value type,
 * and both directions route every property through those shared delegates, so several properties
 * reuse each one. fromJson walks the object key by key, matches each key against the options
 * table, stores the decoded value in a nullable local, and builds the ServiceDTO only after the
 * closing brace is consumed. toJson writes all 36 properties in a fixed order, and nested
 * children, parent, group and type values go out through their own adapters.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes [ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO] as a JSON object.
 */
public class ResponseDriveInPrescriptionDTO_DetailDTO_ServiceDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO>() {

  /**
   * The position of each name here is the number that selectName returns and that the when in
   * fromJson branches on: "accessModeEnabled" is 0 and "weightMax" is 35. Inserting, removing or
   * reordering a name shifts every later index, so this list and the when branches must be edited
   * together.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("accessModeEnabled", "anySpecializations", "bloodDraw", "children",
          "clinicalSpecialization", "code", "codeType", "contextNeeded", "cycleQuantity",
          "defaultService", "deliveryPlaceRequired", "description", "diagnosisRequired", "directEntry",
          "endDate", "extracup", "group", "id", "manageServiceSets", "mandatoryService", "maxQuantity",
          "minQuantity", "ministerialId", "name", "nreItemId", "online", "onlineMedicalRecord", "parent",
          "preBookingEnable", "price", "requiresSpecificConsent", "specializations", "startDate", "type",
          "weight", "weightMax")

  /**
   * One String delegate serves every text property (accessModeEnabled, code, codeType,
   * contextNeeded, description, endDate, id, ministerialId, name, nreItemId, startDate). The third
   * argument is a field name that Moshi uses in error messages, so it names only the first
   * property that uses this adapter.
   */
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessModeEnabled")

  /**
   * javaObjectType asks for the boxed Boolean type rather than the primitive, so the value can be
   * null. The same delegate handles all fourteen Boolean properties.
   */
  public val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "anySpecializations")

  /**
   * The list type is built at runtime with Types.newParameterizedType because List<ChildrenDTO>
   * cannot be expressed as a Class. Each element is then decoded by whatever adapter Moshi
   * resolves for ChildrenDTO.
   */
  public val childrenAdapter: JsonAdapter<List<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO::class.java), emptySet(),
      "children")

  /**
   * This delegate also reads and writes the group property, because group has the same GenericDTO
   * type.
   */
  public val clinicalSpecializationAdapter: JsonAdapter<GenericDTO> =
      moshi.adapter(GenericDTO::class.java, emptySet(), "clinicalSpecialization")

  /**
   * This delegate is shared by cycleQuantity, maxQuantity and minQuantity, and the boxed Int lets
   * any of them be null.
   */
  public val cycleQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cycleQuantity")

  public val parentAdapter: JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO?> =
      moshi.adapter(ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO::class.java, emptySet(),
      "parent")

  /**
   * This boxed Double delegate is shared by price, weight and weightMax.
   */
  public val priceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  /**
   * specializations is a list of GenericDTO. Its elements go through Moshi's GenericDTO adapter,
   * not through clinicalSpecializationAdapter directly.
   */
  public val specializationsAdapter: JsonAdapter<List<GenericDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      GenericDTO::class.java), emptySet(), "specializations")

  public val typeAdapter: JsonAdapter<IntegerGenericDTO> = moshi.adapter(IntegerGenericDTO::class.java,
      emptySet(), "type")

  /**
   * The initial capacity of 73 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 51 for the class path and 1 for the closing parenthesis.
   */
  public override fun toString(): kotlin.String = buildString(73) {
      append("GeneratedJsonAdapter(").append("ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO? {
      // beginObject fails unless the next token opens an object. A bare JSON null at this position
      // is therefore not accepted by this method on its own.
      reader.beginObject()
      // Every local starts as null, and a key that is missing from the JSON leaves its local
      // untouched. The ServiceDTO constructor accepts these nullable values directly, so an empty
      // object {} produces a ServiceDTO with every property null instead of an error.
      var accessModeEnabled: String? = null
      var anySpecializations: Boolean? = null
      var bloodDraw: Boolean? = null
      var children: List<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO>? = null
      var clinicalSpecialization: GenericDTO? = null
      var code: String? = null
      var codeType: String? = null
      var contextNeeded: String? = null
      var cycleQuantity: Int? = null
      var defaultService: Boolean? = null
      var deliveryPlaceRequired: Boolean? = null
      var description: String? = null
      var diagnosisRequired: Boolean? = null
      var directEntry: Boolean? = null
      var endDate: String? = null
      var extracup: Boolean? = null
      var group: GenericDTO? = null
      var id: String? = null
      var manageServiceSets: Boolean? = null
      var mandatoryService: Boolean? = null
      var maxQuantity: Int? = null
      var minQuantity: Int? = null
      var ministerialId: String? = null
      var name: String? = null
      var nreItemId: String? = null
      var online: Boolean? = null
      var onlineMedicalRecord: Boolean? = null
      var parent: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ParentDTO? = null
      var preBookingEnable: Boolean? = null
      var price: Double? = null
      var requiresSpecificConsent: Boolean? = null
      var specializations: List<GenericDTO>? = null
      var startDate: String? = null
      var type: IntegerGenericDTO? = null
      var weight: Double? = null
      var weightMax: Double? = null
      // The loop runs until the reader reports the end of the current object. If a key appears
      // twice, the second assignment overwrites the first, so the last occurrence wins.
      while (reader.hasNext()) {
        // selectName compares the next key against options and returns its index, or -1 if there
        // is no match. For example, the key "price" yields 29 and is read by priceAdapter, while
        // "Price" yields -1 because the match is case sensitive.
        when (reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // skipValue consumes the whole value, including any nested arrays or objects. This
            // leaves the reader on the next key, so unexpected fields do not derail parsing.
            reader.skipValue()
          }
          0 -> accessModeEnabled = this.stringAdapter.fromJson(reader)
          1 -> anySpecializations = this.booleanAdapter.fromJson(reader)
          2 -> bloodDraw = this.booleanAdapter.fromJson(reader)
          // Each child object is parsed by the ChildrenDTO element adapter before the loop moves
          // on to the next key of this object.
          3 -> children = this.childrenAdapter.fromJson(reader)
          4 -> clinicalSpecialization = this.clinicalSpecializationAdapter.fromJson(reader)
          5 -> code = this.stringAdapter.fromJson(reader)
          6 -> codeType = this.stringAdapter.fromJson(reader)
          7 -> contextNeeded = this.stringAdapter.fromJson(reader)
          8 -> cycleQuantity = this.cycleQuantityAdapter.fromJson(reader)
          9 -> defaultService = this.booleanAdapter.fromJson(reader)
          10 -> deliveryPlaceRequired = this.booleanAdapter.fromJson(reader)
          11 -> description = this.stringAdapter.fromJson(reader)
          12 -> diagnosisRequired = this.booleanAdapter.fromJson(reader)
          13 -> directEntry = this.booleanAdapter.fromJson(reader)
          14 -> endDate = this.stringAdapter.fromJson(reader)
          15 -> extracup = this.booleanAdapter.fromJson(reader)
          // group shares the GenericDTO delegate with clinicalSpecialization.
          16 -> group = this.clinicalSpecializationAdapter.fromJson(reader)
          17 -> id = this.stringAdapter.fromJson(reader)
          18 -> manageServiceSets = this.booleanAdapter.fromJson(reader)
          19 -> mandatoryService = this.booleanAdapter.fromJson(reader)
          20 -> maxQuantity = this.cycleQuantityAdapter.fromJson(reader)
          21 -> minQuantity = this.cycleQuantityAdapter.fromJson(reader)
          22 -> ministerialId = this.stringAdapter.fromJson(reader)
          23 -> name = this.stringAdapter.fromJson(reader)
          24 -> nreItemId = this.stringAdapter.fromJson(reader)
          25 -> online = this.booleanAdapter.fromJson(reader)
          26 -> onlineMedicalRecord = this.booleanAdapter.fromJson(reader)
          27 -> parent = this.parentAdapter.fromJson(reader)
          28 -> preBookingEnable = this.booleanAdapter.fromJson(reader)
          29 -> price = this.priceAdapter.fromJson(reader)
          30 -> requiresSpecificConsent = this.booleanAdapter.fromJson(reader)
          31 -> specializations = this.specializationsAdapter.fromJson(reader)
          32 -> startDate = this.stringAdapter.fromJson(reader)
          33 -> type = this.typeAdapter.fromJson(reader)
          34 -> weight = this.priceAdapter.fromJson(reader)
          35 -> weightMax = this.priceAdapter.fromJson(reader)
        }
      }
      // endObject consumes the closing brace. Without it, a caller reading this object as a list
      // element, such as another service, would find the reader still positioned inside this
      // object.
      reader.endObject()
      // Values are passed by name, so the order of the JSON keys has no effect on which property
      // receives which value.
      return ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO(
          accessModeEnabled = accessModeEnabled,
          anySpecializations = anySpecializations,
          bloodDraw = bloodDraw,
          children = children,
          clinicalSpecialization = clinicalSpecialization,
          code = code,
          codeType = codeType,
          contextNeeded = contextNeeded,
          cycleQuantity = cycleQuantity,
          defaultService = defaultService,
          deliveryPlaceRequired = deliveryPlaceRequired,
          description = description,
          diagnosisRequired = diagnosisRequired,
          directEntry = directEntry,
          endDate = endDate,
          extracup = extracup,
          group = group,
          id = id,
          manageServiceSets = manageServiceSets,
          mandatoryService = mandatoryService,
          maxQuantity = maxQuantity,
          minQuantity = minQuantity,
          ministerialId = ministerialId,
          name = name,
          nreItemId = nreItemId,
          online = online,
          onlineMedicalRecord = onlineMedicalRecord,
          parent = parent,
          preBookingEnable = preBookingEnable,
          price = price,
          requiresSpecificConsent = requiresSpecificConsent,
          specializations = specializations,
          startDate = startDate,
          type = type,
          weight = weight,
          weightMax = weightMax
      )
  }

  public override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO?) {
      // A null ServiceDTO is rejected here. A nullable read or write has to go through nullSafe(),
      // which handles null before this method is reached.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // The properties are written in the same order as the options table, regardless of the order
      // in which they were read. When a property is null, the delegate writes a null value, and
      // with the writer's default settings that name and value pair is omitted from the output.
      writer.beginObject()
      writer.name("accessModeEnabled")
      this.stringAdapter.toJson(writer, value.accessModeEnabled)
      writer.name("anySpecializations")
      this.booleanAdapter.toJson(writer, value.anySpecializations)
      writer.name("bloodDraw")
      this.booleanAdapter.toJson(writer, value.bloodDraw)
      writer.name("children")
      // The list delegate writes a JSON array and serializes each ChildrenDTO through its element
      // adapter.
      this.childrenAdapter.toJson(writer, value.children)
      writer.name("clinicalSpecialization")
      this.clinicalSpecializationAdapter.toJson(writer, value.clinicalSpecialization)
      writer.name("code")
      this.stringAdapter.toJson(writer, value.code)
      writer.name("codeType")
      this.stringAdapter.toJson(writer, value.codeType)
      writer.name("contextNeeded")
      this.stringAdapter.toJson(writer, value.contextNeeded)
      writer.name("cycleQuantity")
      this.cycleQuantityAdapter.toJson(writer, value.cycleQuantity)
      writer.name("defaultService")
      this.booleanAdapter.toJson(writer, value.defaultService)
      writer.name("deliveryPlaceRequired")
      this.booleanAdapter.toJson(writer, value.deliveryPlaceRequired)
      writer.name("description")
      this.stringAdapter.toJson(writer, value.description)
      writer.name("diagnosisRequired")
      this.booleanAdapter.toJson(writer, value.diagnosisRequired)
      writer.name("directEntry")
      this.booleanAdapter.toJson(writer, value.directEntry)
      writer.name("endDate")
      this.stringAdapter.toJson(writer, value.endDate)
      writer.name("extracup")
      this.booleanAdapter.toJson(writer, value.extracup)
      writer.name("group")
      // group is written through the GenericDTO delegate, mirroring how it is read.
      this.clinicalSpecializationAdapter.toJson(writer, value.group)
      writer.name("id")
      this.stringAdapter.toJson(writer, value.id)
      writer.name("manageServiceSets")
      this.booleanAdapter.toJson(writer, value.manageServiceSets)
      writer.name("mandatoryService")
      this.booleanAdapter.toJson(writer, value.mandatoryService)
      writer.name("maxQuantity")
      this.cycleQuantityAdapter.toJson(writer, value.maxQuantity)
      writer.name("minQuantity")
      this.cycleQuantityAdapter.toJson(writer, value.minQuantity)
      writer.name("ministerialId")
      this.stringAdapter.toJson(writer, value.ministerialId)
      writer.name("name")
      this.stringAdapter.toJson(writer, value.name)
      writer.name("nreItemId")
      this.stringAdapter.toJson(writer, value.nreItemId)
      writer.name("online")
      this.booleanAdapter.toJson(writer, value.online)
      writer.name("onlineMedicalRecord")
      this.booleanAdapter.toJson(writer, value.onlineMedicalRecord)
      writer.name("parent")
      this.parentAdapter.toJson(writer, value.parent)
      writer.name("preBookingEnable")
      this.booleanAdapter.toJson(writer, value.preBookingEnable)
      writer.name("price")
      this.priceAdapter.toJson(writer, value.price)
      writer.name("requiresSpecificConsent")
      this.booleanAdapter.toJson(writer, value.requiresSpecificConsent)
      writer.name("specializations")
      this.specializationsAdapter.toJson(writer, value.specializations)
      writer.name("startDate")
      this.stringAdapter.toJson(writer, value.startDate)
      writer.name("type")
      // type is the only property written with the IntegerGenericDTO delegate.
      this.typeAdapter.toJson(writer, value.type)
      writer.name("weight")
      this.priceAdapter.toJson(writer, value.weight)
      writer.name("weightMax")
      this.priceAdapter.toJson(writer, value.weightMax)
      // endObject closes the object opened at the start of this method. Leaving it out would leave
      // the writer inside an open object.
      writer.endObject()
  }
}
