/*
 * Logs a throwable under the user view model's tag, then emits it as an error response to a flow
 * of authorization lists.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UserViewModelGetAuthorizationsCatch{
	suspend operator fun invoke(collector: FlowCollector<Response<List<Authorization>, AsurErrorResponse>>, e: Throwable) {
	    Timber.tag(UserViewModel.TAG).e(e)
		// A null message is emitted as an empty string, and the throwable is passed along with it.
		collector.emit(Response.Error(e.message ?: "", e))
	}
}
