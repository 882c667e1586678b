/*
 * Emits a single loading response into a collector of string results whose errors are
 * FSEErrorResponse.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal class UserViewModelGetHealthRecordLoading{
	suspend operator fun invoke(collector: FlowCollector<Response<String, FSEErrorResponse>>) {
		collector.emit(Response.Loading())
	}
}
