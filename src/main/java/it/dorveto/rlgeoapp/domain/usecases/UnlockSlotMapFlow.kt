/*
 * Wraps an existing flow so that each collection goes through UnlockSlotMapCollector. That
 * collector forwards or throws on each item, and the wrapped flow is re-collected every time.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnlockSlotMapFlow(private val flow: Flow<Response<Boolean, CupErrorResponse>>) :
    Flow<Response<Boolean, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<Boolean, CupErrorResponse>>) {
        flow.collect(UnlockSlotMapCollector<Response<Boolean, CupErrorResponse>>(collector))
    }
}
