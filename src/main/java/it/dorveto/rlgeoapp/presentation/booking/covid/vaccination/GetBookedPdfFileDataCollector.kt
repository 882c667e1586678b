/*
 * Delivers each booked PDF response, whose payload is a String, to the view model's _fileData
 * LiveData through postValue, so it can be called from background coroutines.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal class GetBookedPdfFileDataCollector(private val model: BookingCovidVaccineViewModel) : FlowCollector<Response<String, CupErrorResponse>>{
    override suspend fun emit(value: Response<String, CupErrorResponse>) {
        model._fileData.postValue(value)
    }
}
