/*
 * Exposes the privacy-acceptance state to the UI as LiveData fed by two coroutine flows from the
 * boot use case: one reads the stored acceptance and the other records it. Both flows emit Loading
 * first, turn a thrown exception into an Error response, and post every result to the same
 * LiveData, so observers see reads and writes through one stream.
 */
package it.dorveto.rlgeoapp.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.BootUseCase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

class BootViewModel(
    private val bootUseCase: BootUseCase
) : ViewModel() {
    companion object {
        /**
         * Holds the class's toString form, such as "class
         * it.dorveto.rlgeoapp.presentation.BootViewModel", and is used as the Timber tag.
         */
        private val TAG: String = BootViewModel::class.java.toString()
    }

    /**
     * The star-projected second type argument lets Error responses of any payload type share this
     * holder.
     */
    private val _privacyAcceptance = MutableLiveData<Response<Boolean, *>>()
    private val privacyAcceptance: LiveData<Response<Boolean, *>> = _privacyAcceptance

    fun getPrivacyAcceptance(): LiveData<Response<Boolean, *>> {
        return privacyAcceptance
    }

    fun fetchPrivacyAcceptance() {
        viewModelScope.launch {
            bootUseCase.getPrivacyAcceptance()
                .onStart<Response<Boolean, *>> {
                    emit(Response.Loading())
                }.catch { e: Throwable ->
                    Timber.tag(TAG).e(e)
                    // Uses an empty message when the exception has none, and the flow completes
                    // after this emission.
                    emit(Response.Error<ErrorResponse>(e.message ?: "", e))
                }.collect { response: Response<Boolean, *> ->
                    if (response is Response.Error)
                        Timber.tag(TAG).e(response.errorMessage)
                    // With postValue, several quick posts can merge, so observers may see only the
                    // latest value and miss an earlier Loading.
                    _privacyAcceptance.postValue(response)
                }
        }
    }

    fun confirmPrivacyAccepted() {
        viewModelScope.launch {
            // Runs the same pipeline as the fetch, so the confirm result replaces whatever read
            // result observers last received.
            bootUseCase.setPrivacyAcceptance()
                .onStart<Response<Boolean, *>> {
                    emit(Response.Loading())
                }.catch { e: Throwable ->
                    Timber.tag(TAG).e(e)
                    emit(Response.Error<ErrorResponse>(e.message ?: "", e))
                }.collect { response: Response<Boolean, *> ->
                    if (response is Response.Error)
                        Timber.tag(TAG).e(response.errorMessage)
                    _privacyAcceptance.postValue(response)
                }
        }
    }
}
