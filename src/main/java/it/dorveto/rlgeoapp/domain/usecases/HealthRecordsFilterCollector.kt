/*
 * Maps each emitted list of filter DTOs to domain filters with the use case's filter mapper and
 * sends the result downstream as a success.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordsFilterDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class HealthRecordsFilterCollector(
    private val collector: FlowCollector<Response.Success<List<HealthRecordsFilter>>>,
    private val useCase: UserUseCaseImpl
) : FlowCollector<List<HealthRecordsFilterDTO>> {

    /**
     * The whole list goes to the mapper in a single call.
     */
    override suspend fun emit(value: List<HealthRecordsFilterDTO>) {
        collector.emit(Response.Success(useCase.healthRecordsFilterMapper.mapFrom(value)))
    }
}
