/*
 * Loads an emergency-hospital patient's privacy texts and status from the repository and turns the
 * raw, nullable DTOs into domain models wrapped in Response. Each public method builds a cold Flow
 * that does its repository call on Dispatchers.IO, maps on Dispatchers.Default through flowOn, and
 * retries RETRY_COUNT times when an exception is thrown. The patient status flow first loads the
 * hospital code tables and passes them to the status mapper, so the codes request always runs
 * before the status request.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DedalusErrorResponse
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalPatientRepository
import it.dorveto.rlgeoapp.domain.mappers.EmergencyHospitalPatientStatusMapper
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalCodes
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientPrivacy
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.DataDisclosureException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext

class EmergencyHospitalPatientUseCaseImpl(
    private val emergencyHospitalPatientRepository: EmergencyHospitalPatientRepository,
    private val emergencyHospitalPatientStatusMapper: EmergencyHospitalPatientStatusMapper
) : EmergencyHospitalPatientUseCase {
    /**
     * Every missing DTO field becomes an empty string, so the privacy model never holds nulls and
     * this flow only emits Success; failures reach the collector only as exceptions after the
     * retries run out.
     */
    override fun getPrivacySettings(): Flow<Response<EmergencyHospitalPatientPrivacy, *>> =
        flow { emit(withContext(Dispatchers.IO) { async { emergencyHospitalPatientRepository.getPrivacySettings() } }.await()) }
            .map {
                Response.Success(
                    EmergencyHospitalPatientPrivacy(
                        it.banner ?: "",
                        it.message?.localizedText ?: "",
                        it.privacyUrl ?: "",
                        it.logoUrl ?: "",
                        it.hint?.localizedText ?: "",
                        it.discharge?.localizedText ?: "",
                        it.pendingDischarge?.localizedText ?: ""
                    )
                )
            }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Because retry sits after flatMapConcat, an exception in either request restarts the whole
     * chain, and the code tables are fetched again too. An emitted Response.Error is a normal
     * value and is not retried.
     */
    override fun getPatientStatus(uuid: String): Flow<Response<EmergencyHospitalPatientStatus, DedalusErrorResponse>> =
        getEmergencyHospitalCodes()
            .flatMapConcat { result ->
                flow {
                    // A network error keeps the server message when there is one, else the shared
                    // unknown-error text, and passes the original error along as networkError.
                    val response = when (val resource =
                        withContext(Dispatchers.IO) { async { emergencyHospitalPatientRepository.getPatientStatus(uuid) } }.await()) {
                        is NetworkResource.Error -> Response.Error(
                            resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = resource.error
                        )
                        is NetworkResource.Success -> {
                            // The patient status is only shown when the backend allows its disclosure
                            if (resource.data?.dataDisclosure == true)
                                // The check dataDisclosure == true only passes when data is
                                // non-null, so the data can go straight to the mapper. If the
                                // codes result is not a Success, the safe cast passes null in its
                                // place.
                                Response.Success(
                                    emergencyHospitalPatientStatusMapper.mapFrom(resource.data, (result as? Response.Success)?.data)
                                )
                            else
                                Response.Error("Data disclosure not allowed", DataDisclosureException())
                        }
                    }
                    emit(response)
                }
            }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Fills three Reason groups, discharge reasons, wait reasons and phases, in that order. A
     * missing group gets an empty default text and an empty code list, and a code with a missing
     * key or value gets "" or LocalizedText.empty().
     */
    private fun getEmergencyHospitalCodes(): Flow<Response<EmergencyHospitalCodes, *>> =
        flow { emit(withContext(Dispatchers.IO) { async { emergencyHospitalPatientRepository.getEmergencyHospitalCodes() } }.await()) }
            .map {
                Response.Success(
                    EmergencyHospitalCodes(
                        EmergencyHospitalCodes.Reason(
                            it.dischargeReasons?.default ?: LocalizedText.empty(),
                            it.dischargeReasons?.codes?.map { code -> EmergencyHospitalCodes.Code(code.code ?: "", code.value ?: LocalizedText.empty()) } ?: listOf()
                        ),
                        EmergencyHospitalCodes.Reason(
                            it.waitReasons?.default ?: LocalizedText.empty(),
                            it.waitReasons?.codes?.map { code -> EmergencyHospitalCodes.Code(code.code ?: "", code.value ?: LocalizedText.empty()) } ?: listOf()
                        ),
                        EmergencyHospitalCodes.Reason(
                            it.phases?.default ?: LocalizedText.empty(),
                            it.phases?.codes?.map { code -> EmergencyHospitalCodes.Code(code.code ?: "", code.value ?: LocalizedText.empty()) } ?: listOf()
                        )
                    )
                )
            }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)
}
