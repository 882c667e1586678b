/*
 * Loads the contacts configuration as LiveData and passes logout requests on to ContattiUseCase.
 * getConfiguration collects the use case's configuration flow in viewModelScope. Observers of
 * configuration first get Loading, then each emitted value. If the flow throws, they get an Error
 * instead. logoutFlow is the use case's own shared flow, exposed unchanged.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.ContattiUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

class ContattiUtiliViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val contattiUseCase: ContattiUseCase
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        internal val TAG = ContattiUtiliViewModel::class.java.toString()
    }

    val logoutFlow: SharedFlow<Boolean> = contattiUseCase.getFlow()

    private var _configuration = MutableLiveData<Response<*, *>>()
    val configuration: LiveData<Response<*, *>> = _configuration

    fun getConfiguration() {
        viewModelScope.launch {
            contattiUseCase.getConfiguration()
                .onStart { emit(Response.Loading()) }
                .catch {
                    Timber.tag(TAG).e(it)

                    // The error is emitted as a value, so a failed load ends the flow normally and
                    // reaches observers. A throwable with no message gives an empty text.
                    emit(Response.Error<ErrorResponse>(it.message ?: "", it))
                }
                .collect {
                    // postValue lets the collector run on any thread. Values posted close together
                    // may be merged, so the observer gets only the latest.
                    _configuration.postValue(it)
                }
        }
    }

    fun signalLogoutRequest() {
        contattiUseCase.signalLogoutRequest()
    }
}
