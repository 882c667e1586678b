package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * An `extension` method for manage the loading state on the result flow
 */
internal suspend fun
    FlowCollector<Response<Patient, CupErrorResponse>>
    .getBookedPatientLoading () = Response.Loading().let {
    emit(it)
}
