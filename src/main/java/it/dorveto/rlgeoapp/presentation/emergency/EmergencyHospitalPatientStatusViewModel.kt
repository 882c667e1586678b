/*
 * Serves patient privacy settings and patient status to the UI as two LiveData values, each filled
 * by collecting a flow from the use case. Each fetch first posts Loading, then logs any thrown
 * exception and turns it into an Error response, then posts every response it gets. Both fetch
 * methods suspend until their flow completes, so the caller supplies the coroutine scope.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.dorveto.rlgeoapp.data.dto.DedalusErrorResponse
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientPrivacy
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalPatientUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class EmergencyHospitalPatientStatusViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val emergencyHospitalPatientUseCase: EmergencyHospitalPatientUseCase,
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        internal val TAG = EmergencyHospitalPatientStatusViewModel::class.java.toString()
    }

    /**
     * Null means no response yet, or a status that was cleared, so observers must handle null.
     */
    private val _privacySettings = MutableLiveData<Response<EmergencyHospitalPatientPrivacy, ErrorResponse>?>()
    val privacySettings: LiveData<Response<EmergencyHospitalPatientPrivacy, ErrorResponse>?> = _privacySettings

    private val _patientStatus = MutableLiveData<Response<EmergencyHospitalPatientStatus, DedalusErrorResponse>?>()
    val patientStatus: LiveData<Response<EmergencyHospitalPatientStatus, DedalusErrorResponse>?> = _patientStatus

    fun reset() {
        _patientStatus.postValue(null)
    }

    suspend fun getPrivacySettings() {
        // Clears any earlier status before loading privacy settings, so patientStatus observers do
        // not act on a stale result.
        _patientStatus.postValue(null)
        emergencyHospitalPatientUseCase.getPrivacySettings()
            .onStart { emit(Response.Loading()) }
            .catch {
                Timber.tag(TAG).e(it)
                // catch only sees exceptions from upstream, not from the collect block; a
                // throwable with no message gives an empty error text.
                emit(Response.Error<ErrorResponse>(it.message ?: "", it))
            }
            .collect { response ->
                if (response is Response.Error<*>) {
                    Timber.tag(TAG).e(response.errorMessage)
                }
                // The cast is unchecked, so a payload of the wrong type would fail only where an
                // observer reads it.
                @Suppress("UNCHECKED_CAST")
                _privacySettings.postValue(response as Response<EmergencyHospitalPatientPrivacy, ErrorResponse>)
            }
    }

    suspend fun getPatientStatus(uuid: String) {
        emergencyHospitalPatientUseCase.getPatientStatus(uuid)
            .onStart { emit(Response.Loading()) }
            .catch {
                Timber.tag(TAG).e(it)
                emit(Response.Error(it.message ?: "", it))
            }
            .collect { response ->
                if (response is Response.Error<*>) {
                    Timber.tag(TAG).e(response.errorMessage)
                }
                // postValue can merge posts made close together, so an observer may never see
                // Loading.
                _patientStatus.postValue(response)
            }
    }
}
