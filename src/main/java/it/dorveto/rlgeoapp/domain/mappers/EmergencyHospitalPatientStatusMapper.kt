/*
 * Builds an emergency-department patient status from a response DTO, filling gaps with empty
 * strings, epoch dates or zero counts. Coded fields (phase, discharge disposition,
 * pending-discharge reason) are resolved against an optional code table, falling back to that
 * table's default text. Services are kept only when their type is recognised, and the list
 * overload applies the same code table to every element.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalPatientDTO
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalCodes
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.enums.EmergencyHospitalPatientServiceType
import java.util.Date

class EmergencyHospitalPatientStatusMapper {

    companion object {
        /**
         * Stripped from the start of the provider identifier after cutting at the separator, so
         * "1200123-X" yields "123".
         */
        private const val HOSPITAL_CODE_PREFIX = "1200"
        private const val HOSPITAL_CODE_SEPARATOR = "-"
    }

    fun mapFrom(
        from: ResponseEmergencyHospitalPatientDTO,
        codes: EmergencyHospitalCodes? = null
    ): EmergencyHospitalPatientStatus {
        // Only the first coding is checked, and it is matched case-sensitively. A missing code
        // gives an empty phase even when a default exists, while an unknown code gives the default
        // text.
        val phase = from.phase?.coding?.firstOrNull()?.code
            ?.let { code ->
                codes?.phases?.codes?.find { it.code == code }?.title?.localizedText
                    ?: codes?.phases?.default?.localizedText
            }.orEmpty()

        // A missing period start or triage time becomes Date(0), the epoch, while the end and the
        // other step times stay null.
        return EmergencyHospitalPatientStatus(
            from.id.orEmpty(),
            from.period?.start ?: Date(0),
            from.period?.end,
            // The hospital code is the part before the separator, without the regional prefix
            from.serviceProvider
                ?.identifier?.find { !it.value.isNullOrBlank() }
                ?.value?.substringBefore(HOSPITAL_CODE_SEPARATOR)
                ?.removePrefix(HOSPITAL_CODE_PREFIX)?.orEmpty()
                .orEmpty(),
            from.serviceProvider?.name.orEmpty(),
            phase,
            EmergencyHospitalPatientStatus.Priority(
                from.triage?.priority?.coding?.find { !it.code.isNullOrBlank() }?.code.orEmpty(),
                from.triage?.priority?.coding?.find { !it.code.isNullOrBlank() }?.display.orEmpty()
            ),
            from.triage?.effective ?: Date(0),
            from.nursing?.effective,
            from.examination?.effective,
            from.observation?.effective,
            mapServices(from.services),
            from.discharge?.disposition?.let { disposition ->
                val code =
                    disposition.coding?.find { !it.code.isNullOrBlank() }?.code?.trim()
                // The code is trimmed and compared ignoring case. Without a disposition the result
                // is empty rather than the default, and with a disposition but no match the
                // default text is used.
                codes?.dischargeCodes?.codes?.find { it.code.equals(code, ignoreCase = true) }
                    ?.title?.localizedText
                    ?: codes?.dischargeCodes?.default?.localizedText
            }?.orEmpty().orEmpty(),
            codes?.dischargeCodes?.default?.localizedText.orEmpty(),
            from.discharge?.waitReason?.let { waitReason ->
                val code =
                    waitReason.coding?.find { !it.code.isNullOrBlank() }?.code?.trim()
                // The wait reason follows the same rules as the disposition, but uses the
                // pending-discharge table: an absent reason gives an empty string.
                codes?.pendingDischargeCodes?.codes?.find { it.code.equals(code, ignoreCase = true) }
                    ?.title?.localizedText
                    ?: codes?.pendingDischargeCodes?.default?.localizedText
            }?.orEmpty().orEmpty()
        )
    }
    fun mapFrom(
        from: List<ResponseEmergencyHospitalPatientDTO>,
        codes: EmergencyHospitalCodes? = null
    ): List<EmergencyHospitalPatientStatus> {
        return from.map { mapFrom(it, codes) }
    }

    /**
     * A null list gives an empty result. Types are compared ignoring case, entries of any other
     * type are dropped, and missing counts become 0.
     */
    private fun mapServices(services: List<ResponseEmergencyHospitalPatientDTO.ServiceDTO>?): List<EmergencyHospitalPatientStatus.Service> {
        return services.orEmpty().map {
            EmergencyHospitalPatientStatus.Service(
                type = when {
                    it.type.equals("laboratory", true) -> EmergencyHospitalPatientServiceType.LABORATORY
                    it.type.equals("imaging", true) -> EmergencyHospitalPatientServiceType.IMAGING
                    it.type.equals("counseling", true) -> EmergencyHospitalPatientServiceType.COUNSELING
                    else -> EmergencyHospitalPatientServiceType.UNKNOWN
                },
                requested = it.requested ?: 0,
                executed = it.executed ?: 0,
                read = it.read ?: 0,
            )
        }.filterNot { it.type == EmergencyHospitalPatientServiceType.UNKNOWN }
    }
}
