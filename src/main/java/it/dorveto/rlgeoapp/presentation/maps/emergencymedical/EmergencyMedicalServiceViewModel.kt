/*
 * Backs a map screen with two LiveData streams: the emergency medical service found for a city,
 * and the city resolved from a device location. Each public method launches a coroutine in
 * viewModelScope that collects a use-case flow. It emits Loading first, turns thrown exceptions
 * into Error, logs errors and posts every value to its LiveData. The two requests share no state
 * and can be called in any order.
 */
package it.dorveto.rlgeoapp.presentation.maps.emergencymedical

import android.app.Application
import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.EmergencyMedicalService
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.EmergencyMedicalServicesUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

import timber.log.Timber

class EmergencyMedicalServiceViewModel(
    application: Application, authenticationManager: AuthenticationManager,
    private val emergencyMedicalServicesUseCase: EmergencyMedicalServicesUseCase
): AuthenticatedViewModel(application, authenticationManager) {

    private val _city = MutableLiveData<Response<String, ErrorResponse>>()
    val city : LiveData<Response<String, ErrorResponse>> = _city

    private val _emergencyMedicalService = MutableLiveData<Response<EmergencyMedicalService, MapsErrorResponse>>()
    val emergencyMedicalService : LiveData<Response<EmergencyMedicalService, MapsErrorResponse>> = _emergencyMedicalService

    /**
     * Each call starts a new collection without cancelling earlier ones, so results from
     * overlapping calls all post to the same LiveData.
     */
    fun getEmergencyMedicalService(city: String) {
        viewModelScope.launch {
            emergencyMedicalServicesUseCase.getEmergencyMedicalServicesList(city)
                .onStart {
                    // onStart emits before the upstream flow runs, so observers get Loading ahead
                    // of any result.
                    emit(Response.Loading())
                }
                .catch {
                    Timber.tag(TAG).e(it)
                    // A null exception message becomes an empty string, and the throwable is kept
                    // in the Error.
                    emit(Response.Error(it.message ?: "", it))
                }
                .collect {
                    if (it is Response.Error)
                        Timber.tag(TAG).e(it.errorMessage)
                    // postValue coalesces values posted before the main thread runs, so a quick
                    // Loading may be replaced by the result.
                    _emergencyMedicalService.postValue(it)
                }
        }
    }

    fun retrieveCity(position: Location) {
        viewModelScope.launch {
            emergencyMedicalServicesUseCase.getCity(position)
                .onStart {
                    emit(Response.Loading())
                }
                .catch {
                    Timber.tag(TAG).e(it)
                    emit(Response.Error(it.message ?: "", it))
                }
                .collect {
                    if (it is Response.Error)
                        Timber.tag(TAG).e(it.errorMessage)
                    _city.postValue(it)
                }
        }
    }

    companion object {
        /**
         * Uses the class's toString(), which starts with "class " before the qualified name.
         */
        private val TAG = EmergencyMedicalServiceViewModel::class.java.toString()
    }

}
