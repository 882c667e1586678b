/*
 * Logs a throwable and emits an error response to a collector that accepts any response type.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UserViewModelGetHealthRecordIdsCatch{
	suspend operator fun invoke(collector: FlowCollector<Response<*, *>>, e: Throwable) {
	    Timber.tag(UserViewModel.TAG).e(e)
		// The error is typed with ErrorResponse, and a missing message is sent as an empty string.
		collector.emit(Response.Error<ErrorResponse>(e.message ?: "", e))
	}
}
