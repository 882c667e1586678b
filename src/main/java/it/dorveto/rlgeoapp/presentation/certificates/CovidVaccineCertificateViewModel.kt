/*
 * Loads intro settings and fetches a certificate through the use case, exposing each result as
 * LiveData. Both fetches launch a coroutine in viewModelScope and collect the use case's flow.
 * Each flow emits Loading first, turns a thrown exception into a logged Error, and posts every
 * emission. Loading settings also clears any earlier certificate result, and reset clears it on
 * its own.
 */
package it.dorveto.rlgeoapp.presentation.certificates

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidCertificateSettings
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineCertificateUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

class CovidVaccineCertificateViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val covidVaccineCertificateUseCase: CovidVaccineCertificateUseCase,
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        private val TAG = CovidVaccineCertificateViewModel::class.java.toString()
    }

    private val _settings = MutableLiveData<Response<CovidCertificateSettings, ErrorResponse>?>()
    val settings: LiveData<Response<CovidCertificateSettings, ErrorResponse>?> = _settings

    private val _certificateResponse = MutableLiveData<Response<String, LandErrorResponse>>()
    val certificateResponse: LiveData<Response<String, LandErrorResponse>> = _certificateResponse


    fun reset() {
        // postValue may run on any thread, and observers get the null later on the main thread.
        _certificateResponse.postValue(null)
    }


    fun getIntroSettings() {
        // Clears the certificate result so observers don't see a stale one while settings load.
        _certificateResponse.postValue(null)

        viewModelScope.launch {
            covidVaccineCertificateUseCase.getSettings()
                .onStart { emit(Response.Loading()) }
                .catch {
                    Timber.tag(TAG).e(it)
                    // Falls back to an empty message when the exception has none.
                    emit(Response.Error<ErrorResponse>(it.message ?: "", it))
                }
                .collect {
                    // Each emission, including the Loading and Error added above, is cast to the
                    // settings response type before posting.
                    _settings.postValue(it as Response<CovidCertificateSettings, ErrorResponse>?)
                }
        }
    }


    fun getCertificate(url: String, payload: String) {
        // Each call starts a new coroutine, and earlier ones keep running, so results from
        // overlapping calls may arrive in any order.
        viewModelScope.launch {
            covidVaccineCertificateUseCase.getCertificate(url, payload)
                .onStart { emit(Response.Loading()) }
                .catch {
                    Timber.tag(TAG).e(it)
                    emit(Response.Error(it.message ?: "", it))
                }
                .collect {
                    _certificateResponse.postValue(it)
                }
        }
    }
}
