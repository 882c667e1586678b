package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

/**
 * An `extension` method for manage the loading state on the result flow
 */
internal suspend fun
    FlowCollector<Response<CovidVaccineBook, CupErrorResponse>>
    .bookSlotLoading () = Response.Loading().let {
    // Emits one Loading value before any result, so observers can show progress until a Success or
    // Error replaces it.
    emit(it)
}
