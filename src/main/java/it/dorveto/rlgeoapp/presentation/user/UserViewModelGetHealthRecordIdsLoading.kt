/*
 * Emits a single loading response into a collector of any response type and does nothing else.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal class UserViewModelGetHealthRecordIdsLoading{
	suspend operator fun invoke(collector: FlowCollector<Response<*, *>>) {
		collector.emit(Response.Loading())
	}
}
