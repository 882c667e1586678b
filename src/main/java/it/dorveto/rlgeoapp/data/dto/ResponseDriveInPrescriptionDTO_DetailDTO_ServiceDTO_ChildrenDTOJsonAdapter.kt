/*
 * Converts a JSON object to and from a
 * ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO, the element type of a
 * ServiceDTO's children list. The adapter follows the same read-match-build and fixed-order write
 * cycle as the ServiceDTO adapter. It accepts 34 names: it has no "children" or "nreItemId", so it
 * cannot nest further children of its own. Its parent property uses a separate ParentDTO type
 * nested inside ChildrenDTO, so it gets its own delegate. Every other delegate is obtained from
 * the supplied Moshi once, when the adapter is constructed, and is then reused for every property
 * of the same type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes [ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO] as a JSON object.
 */
public class ResponseDriveInPrescriptionDTO_DetailDTO_ServiceDTO_ChildrenDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO>() {

  /**
   * The indices here differ from the ServiceDTO table because "children" and "nreItemId" are
   * absent. For example, "clinicalSpecialization" is 3 here but 4 there, and "weightMax" is 33
   * instead of 35. The when in fromJson must match these positions.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("accessModeEnabled", "anySpecializations", "bloodDraw",
          "clinicalSpecialization", "code", "codeType", "contextNeeded", "cycleQuantity",
          "defaultService", "deliveryPlaceRequired", "description", "diagnosisRequired", "directEntry",
          "endDate", "extracup", "group", "id", "manageServiceSets", "mandatoryService", "maxQuantity",
          "minQuantity", "ministerialId", "name", "online", "onlineMedicalRecord", "parent",
          "preBookingEnable", "price", "requiresSpecificConsent", "specializations", "startDate",
          "type", "weight", "weightMax")

  /**
   * This String delegate is shared by every text property of a child. The field name argument
   * affects only Moshi's error messages.
   */
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessModeEnabled")

  /**
   * Requesting the boxed Boolean type lets flags such as bloodDraw or online be stored as null
   * when they are absent.
   */
  public val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "anySpecializations")

  /**
   * This GenericDTO delegate is used for both clinicalSpecialization and group.
   */
  public val clinicalSpecializationAdapter: JsonAdapter<GenericDTO> =
      moshi.adapter(GenericDTO::class.java, emptySet(), "clinicalSpecialization")

  /**
   * The boxed Int delegate covers cycleQuantity, maxQuantity and minQuantity.
   */
  public val cycleQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cycleQuantity")

  /**
   * This delegate is typed for ChildrenDTO.ParentDTO, not ServiceDTO.ParentDTO, so the two parent
   * types can have different shapes.
   */
  public val parentAdapter: JsonAdapter<ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO?> =
      moshi.adapter(ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO::class.java,
      emptySet(), "parent")

  /**
   * The boxed Double delegate is shared by price, weight and weightMax.
   */
  public val priceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  /**
   * A parameterized List<GenericDTO> type lets Moshi decode each array element as a GenericDTO.
   */
  public val specializationsAdapter: JsonAdapter<List<GenericDTO>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      GenericDTO::class.java), emptySet(), "specializations")

  public val typeAdapter: JsonAdapter<IntegerGenericDTO> = moshi.adapter(IntegerGenericDTO::class.java,
      emptySet(), "type")

  /**
   * The capacity of 85 is exact: 21 characters of prefix, 63 for the dotted class path and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): kotlin.String = buildString(85) { append("GeneratedJsonAdapter(")
      .append("ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO? {
      // The reader must be positioned at an opening brace. When this runs as a list element, it
      // starts on the next array entry.
      reader.beginObject()
      // All 34 locals begin as null and change only when their key is seen, so any subset of keys
      // produces a ChildrenDTO, with null for every missing property.
      var accessModeEnabled: String? = null
      var anySpecializations: Boolean? = null
      var bloodDraw: Boolean? = null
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
      var online: Boolean? = null
      var onlineMedicalRecord: Boolean? = null
      var parent: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO.ParentDTO? = null
      var preBookingEnable: Boolean? = null
      var price: Double? = null
      var requiresSpecificConsent: Boolean? = null
      var specializations: List<GenericDTO>? = null
      var startDate: String? = null
      var type: IntegerGenericDTO? = null
      var weight: Double? = null
      var weightMax: Double? = null
      // Keys may arrive in any order. A repeated key overwrites the earlier value.
      while (reader.hasNext()) {
        // selectName maps the key to its position in options: "price" gives 27 here, and a name
        // outside the table gives -1.
        when (reader.selectName(options)) {
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping both the name and the whole value keeps the reader aligned even when the
            // unknown value is an object or an array, for example a "children" key sent on a
            // child.
            reader.skipValue()
          }
          0 -> accessModeEnabled = this.stringAdapter.fromJson(reader)
          1 -> anySpecializations = this.booleanAdapter.fromJson(reader)
          2 -> bloodDraw = this.booleanAdapter.fromJson(reader)
          // This reads with the GenericDTO delegate, which is also used for group at index 15.
          3 -> clinicalSpecialization = this.clinicalSpecializationAdapter.fromJson(reader)
          4 -> code = this.stringAdapter.fromJson(reader)
          5 -> codeType = this.stringAdapter.fromJson(reader)
          6 -> contextNeeded = this.stringAdapter.fromJson(reader)
          7 -> cycleQuantity = this.cycleQuantityAdapter.fromJson(reader)
          8 -> defaultService = this.booleanAdapter.fromJson(reader)
          9 -> deliveryPlaceRequired = this.booleanAdapter.fromJson(reader)
          10 -> description = this.stringAdapter.fromJson(reader)
          11 -> diagnosisRequired = this.booleanAdapter.fromJson(reader)
          12 -> directEntry = this.booleanAdapter.fromJson(reader)
          13 -> endDate = this.stringAdapter.fromJson(reader)
          14 -> extracup = this.booleanAdapter.fromJson(reader)
          15 -> group = this.clinicalSpecializationAdapter.fromJson(reader)
          16 -> id = this.stringAdapter.fromJson(reader)
          17 -> manageServiceSets = this.booleanAdapter.fromJson(reader)
          18 -> mandatoryService = this.booleanAdapter.fromJson(reader)
          19 -> maxQuantity = this.cycleQuantityAdapter.fromJson(reader)
          20 -> minQuantity = this.cycleQuantityAdapter.fromJson(reader)
          21 -> ministerialId = this.stringAdapter.fromJson(reader)
          22 -> name = this.stringAdapter.fromJson(reader)
          23 -> online = this.booleanAdapter.fromJson(reader)
          24 -> onlineMedicalRecord = this.booleanAdapter.fromJson(reader)
          // The parent object is decoded by the ChildrenDTO-specific ParentDTO adapter.
          25 -> parent = this.parentAdapter.fromJson(reader)
          26 -> preBookingEnable = this.booleanAdapter.fromJson(reader)
          27 -> price = this.priceAdapter.fromJson(reader)
          28 -> requiresSpecificConsent = this.booleanAdapter.fromJson(reader)
          29 -> specializations = this.specializationsAdapter.fromJson(reader)
          30 -> startDate = this.stringAdapter.fromJson(reader)
          31 -> type = this.typeAdapter.fromJson(reader)
          32 -> weight = this.priceAdapter.fromJson(reader)
          33 -> weightMax = this.priceAdapter.fromJson(reader)
        }
      }
      // Consuming the closing brace hands the reader back at the next token, which lets the list
      // adapter in the ServiceDTO adapter continue with the next child or the end of the array.
      reader.endObject()
      // Named arguments decouple the order of the JSON keys from the constructor's parameter
      // order.
      return ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO(
          accessModeEnabled = accessModeEnabled,
          anySpecializations = anySpecializations,
          bloodDraw = bloodDraw,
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

  public override fun toJson(writer: JsonWriter, value: ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO.ChildrenDTO?) {
      // Null input is rejected with an exception. Callers that need to write null wrap this
      // adapter with nullSafe().
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // The output always lists the names in options order. A null property is passed to its
      // delegate as null, and whether its name appears depends on the writer's serializeNulls
      // setting.
      writer.beginObject()
      writer.name("accessModeEnabled")
      this.stringAdapter.toJson(writer, value.accessModeEnabled)
      writer.name("anySpecializations")
      this.booleanAdapter.toJson(writer, value.anySpecializations)
      writer.name("bloodDraw")
      this.booleanAdapter.toJson(writer, value.bloodDraw)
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
      // group is written through the GenericDTO delegate, the same one used for
      // clinicalSpecialization.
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
      writer.name("online")
      this.booleanAdapter.toJson(writer, value.online)
      writer.name("onlineMedicalRecord")
      this.booleanAdapter.toJson(writer, value.onlineMedicalRecord)
      writer.name("parent")
      // The nested parent object is serialized by the ChildrenDTO.ParentDTO delegate.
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
      this.typeAdapter.toJson(writer, value.type)
      writer.name("weight")
      this.priceAdapter.toJson(writer, value.weight)
      writer.name("weightMax")
      this.priceAdapter.toJson(writer, value.weightMax)
      // This closes the object, so a surrounding list writer can emit the next element or the
      // closing bracket.
      writer.endObject()
  }
}
