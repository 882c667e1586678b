package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import androidx.lifecycle.MutableLiveData
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * A [FlowCollector] that posts collected values to the booking data of [model],
 * logging the message of any [Response.Error].
 */
internal class GetBookingDataCollector(private val model: BookingDriveInViewModel) :
    FlowCollector<Response<String, CupErrorResponse>> {

    /**
     * Getter rather than a stored field, so every read goes to the model's current live data.
     */
    private val bookingData: MutableLiveData<Response<String, CupErrorResponse>?>
        get() = model._bookingData

    override suspend fun emit(value: Response<String, CupErrorResponse>) {
        // Only errors are logged here; loading and success values pass through unlogged.
        if (value is Response.Error){
            Timber.tag(BookingDriveInViewModel.TAG).e(value.errorMessage)
        }
        // postValue is used because emit may run off the main thread; quickly repeated posts can
        // be merged into one delivered value.
        bookingData.postValue(value)
    }

}
