/*
 * Fetches one health record's detail through the use case's repository, identified by record,
 * authority and repository ids, and returns the raw network resource for callers to map.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordDetailDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

internal suspend fun fetchHealthRecordResource(
    useCase: UserUseCaseImpl,
    accessToken: String,
    id: String,
    authorityId: String,
    repositoryId: String
): NetworkResource<ResponseHealthRecordDetailDTO, FSEErrorResponse> =
    useCase.healthRecordRepository.getHealthRecord(accessToken, id, authorityId, repositoryId)
