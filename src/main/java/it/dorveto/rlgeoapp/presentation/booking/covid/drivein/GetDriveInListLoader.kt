/*
 * Emits the loading state for a drive-in list flow, so observers can show progress before data or
 * an error arrives.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class GetDriveInListLoader {

    /**
     * Emits a [Response.Loading] message to [collector].
     */
    suspend operator fun invoke(collector: FlowCollector<Response<List<DriveIn>, MapsErrorResponse>>) {
        // A fresh Loading instance is created on each call.
        collector.emit(Response.Loading())
    }
}
