/*
 * Contract for emergency hospital patient lookups, each exposed as a Flow of Response. Status
 * queries take a uuid and report errors as DedalusErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DedalusErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow

interface EmergencyHospitalPatientUseCase {
    fun getPrivacySettings(): Flow<Response<*, *>>
    fun getPatientStatus(uuid: String): Flow<Response<EmergencyHospitalPatientStatus, DedalusErrorResponse>>
}
