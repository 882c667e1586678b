/*
 * Reads the health record filters from the use case's repository in a suspending call.
 */
package it.dorveto.rlgeoapp.domain.usecases

////////////////////////////////FILTERS RECORD
class FilterRepositoryCall(private val useCase: UserUseCaseImpl){
    suspend fun fetch() = useCase.healthRecordRepository.getHealthRecordsFilter()
}
