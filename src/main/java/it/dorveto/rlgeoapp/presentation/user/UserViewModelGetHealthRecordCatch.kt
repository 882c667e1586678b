/*
 * Logs a throwable and emits it as an error response to a flow whose results are strings and whose
 * errors are FSEErrorResponse.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UserViewModelGetHealthRecordCatch{
	suspend operator fun invoke(collector: FlowCollector<Response<String, FSEErrorResponse>>, e: Throwable) {
	    Timber.tag(UserViewModel.TAG).e(e)
		// A null message becomes an empty string.
		collector.emit(Response.Error(e.message ?: "", e))
	}
}
