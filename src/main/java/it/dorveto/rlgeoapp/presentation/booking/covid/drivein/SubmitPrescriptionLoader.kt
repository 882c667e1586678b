/*
 * Emits a loading state for the prescription-submission flow, whose results carry
 * CovidTamponPrescriptionInfo or a CupErrorResponse.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class SubmitPrescriptionLoader {

    /**
     * Emits a [Response.Loading] message to [collector].
     */
    suspend operator fun invoke(
        collector: FlowCollector<Response<CovidTamponPrescriptionInfo, CupErrorResponse>>
    ) {
        // A new Loading instance is emitted each time, with no data or error attached.
        collector.emit(Response.Loading())
    }

}
