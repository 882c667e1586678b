/*
 * Forwards every Response of the password-sending flow unchanged into the view model's
 * password-sent LiveData, where observers receive loading, success or error states.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import androidx.lifecycle.MutableLiveData
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that posts collected values to the password-sent state of [model].
 */
internal class SendPasswordCollector(private val model: BookingDriveInViewModel) :
    FlowCollector<Response<String, DorveToErrorResponse>> {

    /**
     * A getter, so each emit writes to the model's current field and nothing is cached here.
     */
    private val passwordSent: MutableLiveData<Response<String, DorveToErrorResponse>?>
        get() = model._passwordSent

    override suspend fun emit(value: Response<String, DorveToErrorResponse>) {
        // postValue is allowed off the main thread, and quickly repeated posts may reach observers
        // only as the last value.
        passwordSent.postValue(value)
    }

}
