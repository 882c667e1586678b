/*
 * Emits a Response.Loading value, built with no arguments, into a flow of vaccine-slot unlock
 * responses.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>>.emitUnlockVaccineSlotLoading() {
    emit(Response.Loading())
}
