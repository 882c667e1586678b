/*
 * Turns an untyped upstream flow into a flow of booking confirmation responses by passing each
 * upstream value through GetAddConfirmInputMapCollector, which may throw before forwarding.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetAddConfirmInputMapFlow(
	private val unsafeTransformInlined: Flow<Any?>
) : Flow<Response<out BookingConfirmantionDTO, out CupErrorResponse>> {
	/**
	 * Each call collects the upstream again with a new wrapping collector, so no state is shared
	 * between separate collectors.
	 */
	override suspend fun collect(collector: FlowCollector<Response<out BookingConfirmantionDTO, out CupErrorResponse>>) =
		unsafeTransformInlined.collect(
			GetAddConfirmInputMapCollector(collector)
		)
}
