/*
 * Forwards every Response of a drive-in list flow, whether loading, error or data, unchanged into
 * the view model's drive-in list LiveData.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import androidx.lifecycle.MutableLiveData
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that posts collected values to the drive-in list of [model].
 */
internal class GetDriveInListCollector(private val model: BookingDriveInViewModel) :
    FlowCollector<Response<List<DriveIn>, MapsErrorResponse>> {

    /**
     * Read through the model on each access, so the collector holds no state of its own.
     */
    private val driveInList: MutableLiveData<Response<List<DriveIn>, MapsErrorResponse>?>
        get() = model._driveInList

    override suspend fun emit(value: Response<List<DriveIn>, MapsErrorResponse>) {
        // postValue works off the main thread; values posted in quick succession may collapse so
        // that observers see only the latest.
        driveInList.postValue(value)
    }

}
