package it.dorveto.rlgeoapp.presentation.info_page

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.InfoPageUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * View model for info page.
 *
 * @property infoPageUseCase use case for info page.
 */
class InfoPageViewModel(application: Application,
                        authenticationManager: AuthenticationManager,
                        private val infoPageUseCase: InfoPageUseCase
) : AuthenticatedViewModel(application, authenticationManager) {

    /**
     * The tag is the class string, so log entries from this view model are grouped under its class
     * name.
     */
    companion object {
        /**
         * Tag for logging.
         */
        private val TAG = InfoPageViewModel::class.java.toString()
    }

    /**
     * Flow to signal the logout request from the user.
     */
    val logoutFlow = infoPageUseCase.getFlow()

    /**
     * The private configuration content.
     */
    private val _configuration = MutableLiveData<Response<*, *>>()

    /**
     * The configuration content.
     */
    val configuration: LiveData<Response<*, *>> = _configuration

    /**
     * Retrieve the configuration content for the given section.
     *
     * @param section the section type to handle.
     */
    fun getConfiguration(section: HomeMenuItemType) {
        /*
         * Launch the coroutine to fetch the data.
         */
        viewModelScope.launch {
            // Each call starts a new collection in the view model scope, so overlapping calls can
            // interleave their responses on the same live data.
            infoPageUseCase.getConfiguration(section)
                .onStart { emit(Response.Loading()) }
                .catch { throwable ->
                    Timber.tag(TAG).e(throwable)
                    // A throwable without a message still yields an error response, carrying an
                    // empty text and the throwable itself.
                    emit(Response.Error<ErrorResponse>(throwable.message ?: "", throwable))
                } .collect { response ->
                    _configuration.postValue(response)
                }
        }
    }

    /**
     * Offer to the logout flow the requested signal from the user.
     */
    fun signalLogoutRequest() {
        // The signal goes through the use case, so observers of the logout flow receive it rather
        // than this view model.
        infoPageUseCase.signalLogoutRequest()
    }
}
