/*
 * Passes each PDF booking response, whose success payload is a String, to the view model's
 * _pdfbookingData, logging Error messages on the way.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class PdfBookingCollector(private val viewModel: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<String, CupErrorResponse>> {
    override suspend fun emit(value: Response<String, CupErrorResponse>) {
        // Logging does not stop the post below.
        if (value is Response.Error) Timber.tag(SpecialisticAppointmentViewModel.TAG)
            .e(value.errorMessage)
        viewModel._pdfbookingData.postValue(value)
    }
}
