package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that posts collected values to the location of [model].
 */
internal class GetLocationCollector(private val model: BookingDriveInViewModel) :
    FlowCollector<LatLng?> {

    private val location: MutableLiveData<LatLng>
        get() = model._location

    override suspend fun emit(value: LatLng?) {
        // Null values are posted as well, which lets an error reach observers as a cleared
        // location.
        location.postValue(value)
    }

}
