package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V4ExperienceApisDoctorsBpxPrebooking(
    /* List of messages associated with this object */

    @Json(name = "_messages")
    val messages: List<MessageDTO>?,
    /* Automatic prebooking creation or user intervention */

    @Json(name = "automatic")
    val automatic: Boolean?,
    /* String rappresenting the prebooking date */

    @Json(name = "date")
    val date: String?,
    /* Reason of the visit coded with ICD9 */

    @Json(name = "diagnosisICD9Code")
    val diagnosisICD9Code: String?,
    /* Diary of the prebooking */

    @Json(name = "diary")
    val diary: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    /* Id of the esenzione associated to the prebooking */

    @Json(name = "exemptionId")
    val exemptionId: String?,
    /* Expire date of the prebooking */

    @Json(name = "expiration")
    val expiration: String?,
    /* List of extra services associated to the prebooking */

    @Json(name = "extraServices")
    val extraServices: List<PreBookingReadExtraService>?,
    /* Prebooking identificative code */

    @Json(name = "id")
    val id: String?,
    /* Number of Ricetta elettronica associated to the prebooking */

    @Json(name = "nre")
    val nre: String?,
    /* Person associated to the prebooking */

    @Json(name = "personId")
    val personId: String?,
    /* Priority of the prebooking */

    @Json(name = "priority")
    val priority: StartLockReservationDTO.PriorityType?,
    /* Process id of the prebooking */

    @Json(name = "processId")
    val processId: String?,
    /* Id of the request associated to the prebooking */

    @Json(name = "requestId")
    val requestId: String?,
    /* Prebooking service information */

    @Json(name = "service")
    val service: ServiceSyntheticByIdNameCodeServiceSyntheticByIdNameCode?,
    /* Regular service duration */

    @Json(name = "serviceDuration")
    val serviceDuration: Int?,
    /* Site information associated to the prebooking */

    @Json(name = "site")
    val site: SiteSyntheticByIdNam?,
    /* Supply mode information for the prebooking */

    @Json(name = "supplyMode")
    val status: SupplyModeSyntheticByIdName?,
    /* Time band code associated to the prebooking */

    @Json(name = "timebandId")
    val timeBand: String?,
    /* Execution unit information */

    @Json(name = "unit")
    val unit: ExecutionUnitSyntheticByIdName?
) {

    /**
     * Execution unit as id and name only; both are nullable, so callers must handle an absent unit
     * and absent fields inside it.
     */
    @JsonClass(generateAdapter = true)
    data class ExecutionUnitSyntheticByIdName(
        @Json(name = "id")
        val id: String?,

        @Json(name = "name")
        val name: String?
    )

    /**
     * One extra service of the prebooking, carrying its own NRE, ICD9 code, exemption and
     * priority. These values can differ from the parent prebooking's, so they are not inherited
     * from it.
     */
    @JsonClass(generateAdapter = true)
    data class PreBookingReadExtraService(
        /* Code associated to the service */

        @Json(name = "code")
        val code: String?,
        /* Reason of the visit coded with ICD9 */

        @Json(name = "diagnosisICD9Code")
        val diagnosisICD9Code: String?,
        /* Id of the esenzione associated to the service */

        @Json(name = "exemptionId")
        val exemptionId: String?,
        /* Service identificative code */

        @Json(name = "id")
        val id: String?,
        /* Name of the service */

        @Json(name = "name")
        val name: String?,
        /* Number of Ricetta elettronica associated to the service */

        @Json(name = "nre")
        val nre: String?,
        /* Priority of the service */

        @Json(name = "priority")
        val priority: StartLockReservationDTO.PriorityType?,
        /* Id of the request associated to the service */

        @Json(name = "requestId")
        val requestId: String?
    )

    /**
     * Service reference with code, id and name. The type name must stay as it is because the
     * parent's service property refers to it.
     */
    @JsonClass(generateAdapter = true)
    data class ServiceSyntheticByIdNameCodeServiceSyntheticByIdNameCode(
        @Json(name = "code")
        val code: String?,

        @Json(name = "id")
        val id: String?,

        @Json(name = "name")
        val name: String?
    )

    /**
     * Site reference with code, id and name, all nullable.
     */
    @JsonClass(generateAdapter = true)
    data class SiteSyntheticByIdNam(
        @Json(name = "code")
        val code: String?,

        @Json(name = "id")
        val id: String?,

        @Json(name = "name")
        val name: String?
    )

    /**
     * Supply mode as id and display name. The parent exposes it through the property status, not
     * supplyMode.
     */
    @JsonClass(generateAdapter = true)
    data class SupplyModeSyntheticByIdName(
        /* Supply mode id */

        @Json(name = "id")
        val id: String?,
        /* Name - String value descrpitive of the Id */

        @Json(name = "name")
        val name: String?
    )
}
