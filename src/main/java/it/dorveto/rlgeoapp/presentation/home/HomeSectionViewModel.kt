/*
 * Holds the section configuration and the logout signal for the home screens: getConfiguration
 * collects the use case's flow for one section and posts each Response to one LiveData, while
 * logoutFlow and signalLogoutRequest pass the user's logout request through the same use case. The
 * application and AuthenticationManager go to AuthenticatedViewModel.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.HomeUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * View model shared by the home, maps, services, settings and giubileo sections: loads the section
 * configuration and carries the logout signal among them.
 *
 * @property homeUseCase use case for the home sections.
 */
class HomeSectionViewModel(application: Application,
                           authenticationManager: AuthenticationManager,
                           private val homeUseCase: HomeUseCase
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        /**
         * Tag for logging.
         */
        private val TAG = HomeSectionViewModel::class.java.toString()
    }

    /**
     * Flow to signal the logout request from the user.
     */
    val logoutFlow: SharedFlow<Boolean> = homeUseCase.getFlow()

    private val _configuration = MutableLiveData<Response<*, *>>()

    /**
     * The configuration content of the last requested section.
     */
    val configuration: LiveData<Response<*, *>> = _configuration

    /**
     * Retrieve the configuration content for the given section: Loading first, then the mapped
     * section or an Error.
     *
     * @param homeSection the section to load.
     */
    fun getConfiguration(homeSection: HomeSection) {
        // Each call starts its own collection in viewModelScope and earlier ones are not
        // cancelled, so the LiveData holds whatever was posted last; all of them stop when the
        // view model is cleared.
        viewModelScope.launch {
            // postValue lets the flow run on any dispatcher; if Loading and the result are both
            // posted before the main thread runs, observers see only the result.
            homeUseCase.getConfiguration(homeSection)
                .onStart { emit(Response.Loading()) }
                .catch { throwable ->
                    Timber.tag(TAG).e(throwable)
                    // Only failures of the upstream flow reach this catch; the Error replaces any
                    // further values and keeps the exception along with its message.
                    emit(Response.Error<ErrorResponse>(throwable.message ?: "", throwable))
                }.collect { response ->
                    _configuration.postValue(response)
                }
        }
    }

    /**
     * Offer to the logout flow the requested signal from the user.
     */
    fun signalLogoutRequest() {
        homeUseCase.signalLogoutRequest()
    }
}
