/*
 * Exposes an untyped flow as a flow of available-slot responses. Each upstream value passes
 * through GetAvailabilityForSiteMapCollector, which throws on error responses that have no usable
 * error data and forwards the remaining responses.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetAvailabilityForSiteMapFlow(
	private val unsafeTransformInlined: Flow<Any?>
) : Flow<Response<out ResponseAvailableSlotsDTO, out CupErrorResponse>> {
	/**
	 * The upstream is collected again on every call, wrapped in a fresh collector.
	 */
	override suspend fun collect(collector: FlowCollector<Response<out ResponseAvailableSlotsDTO, out CupErrorResponse>>) =
		unsafeTransformInlined.collect(
			GetAvailabilityForSiteMapCollector(collector)
		)
}
