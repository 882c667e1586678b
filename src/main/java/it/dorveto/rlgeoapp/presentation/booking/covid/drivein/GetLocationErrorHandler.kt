/*
 * Handles location flow failures by logging them and emitting no location.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GetLocationErrorHandler {

    /**
     * Logs [e] and emits null to [collector].
     */
    suspend operator fun invoke(
        collector: FlowCollector<LatLng?>,
        e: Throwable
    ) {
        Timber.tag(BookingDriveInViewModel.TAG).e(e)
        // The failure is reported downstream as a null LatLng, not as an exception.
        collector.emit(null)
    }
}
