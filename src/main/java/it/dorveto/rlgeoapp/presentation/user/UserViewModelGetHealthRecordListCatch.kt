/*
 * Logs a throwable under the user view model's tag and emits it as an error response to a flow of
 * health-record lists.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UserViewModelGetHealthRecordListCatch{
	suspend operator fun invoke(collector: FlowCollector<Response<List<HealthRecord>, FSEErrorResponse>>, e: Throwable) {
	    Timber.tag(UserViewModel.TAG).e(e)
		// A null message becomes an empty string.
		collector.emit(Response.Error(e.message ?: "", e))
	}
}
