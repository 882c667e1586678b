/*
 * Emits a single loading response into a collector of health-record lists whose errors are
 * FSEErrorResponse, and logs nothing.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal class UserViewModelGetHealthRecordListLoading{
	suspend operator fun invoke(collector: FlowCollector<Response<List<HealthRecord>, FSEErrorResponse>>) {
		collector.emit(Response.Loading())
	}
}
