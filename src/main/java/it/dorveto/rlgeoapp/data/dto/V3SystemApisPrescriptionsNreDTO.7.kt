package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO.EncodedOfstringAndstring
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO.IdentifiedOfstring

/**
 * Moshi requires both fields, so a response missing "details" or "id", or giving null for either,
 * fails to parse instead of producing a default.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
  val details: List<PrescriptionDetailDTO>,
  val id: String,
) {
  @JsonClass(generateAdapter = true)
  data class HealthcareServiceDTO(
    val code: String?,
    val deliveryPlaceRequired: Boolean?,
    val endDate: String?,
    val id: String?,
    val name: String?,
    val startDate: String?
  ){
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceAuthorityOptDTO(
      @Json(name="authority")
      val authority: IdentifiedOfstring?,
      @Json(name="deliveryPlaceRequired")
      val deliveryPlaceRequired: Boolean?
    ){
    }
    /**
     * Here id is an Int, while the id of the enclosing service is a String.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceCatalogDTO(
      @Json(name="code")
      val code: String?,
      @Json(name="endDate")
      val endDate: String?,
      @Json(name="id")
      val id: Int?,
      @Json(name="name")
      val name: String?,
      @Json(name="shortName")
      val shortName: String?,
      @Json(name="startDate")
      val startDate: String?
    ){
    }
    /**
     * Every field is nullable, so a constraint arriving with any key missing still parses; check
     * for null before comparing day distances.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceConstraintsDTO(
      @Json(name="details")
      val details: HealthcareServiceConstraintsDetailsDTO?,
      @Json(name="errorLevel")
      val errorLevel: Int?,
      @Json(name="id")
      val id: String?,
      @Json(name="maxDayDistance")
      val maxDayDistance: Int?,
      @Json(name="minDayDistance")
      val minDayDistance: Int?,
      @Json(name="prevService")
      val prevService: EncodedOfstringAndstring?,
      @Json(name="service")
      val service: EncodedOfstringAndstring?,
      @Json(name="supplyMode")
      val supplyMode: EncodedOfstringAndstring?,

    ){
      @JsonClass(generateAdapter = true)
      data class HealthcareServiceConstraintsDetailsDTO(
        @Json(name="authority")
        val authority: EncodedOfstringAndstring?,
        @Json(name="prevServiceDays")
        val prevServiceDays: Int?,
        @Json(name="serviceConstraintId")
        val serviceConstraintId: String?,
        @Json(name="startDate")
        val startDate: String?,
      ){
      }
    }
    @Suppress("unused")
    @JsonClass(generateAdapter = true)
    enum class HealthcareServiceContextNeeded(val value: String) {
      @Json(name = "N")
      N("N"),

      @Json(name = "Y")
      Y("Y");
    }
  }
}
