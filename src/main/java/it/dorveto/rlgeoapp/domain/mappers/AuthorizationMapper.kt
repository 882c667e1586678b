/*
 * Turns authorization DTOs into Authorization models, singly or as a list in order, replacing
 * every missing value, including a missing authorizationData block, with an empty string so none
 * of the four fields is null.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.domain.models.Authorization

class AuthorizationMapper : BaseMapper<ResponseAuthorizationsDTO.AuthorizationDTO, Authorization>() {

    override fun mapFrom(from: ResponseAuthorizationsDTO.AuthorizationDTO): Authorization {
        return Authorization(
            fiscalNumber = from.authorizationData?.fiscalNumber ?: "",
            firstName = from.authorizationData?.firstName ?: "",
            lastName = from.authorizationData?.lastName ?: "",
            type = from.relationType ?: ""
        )
    }

    override fun mapFrom(from: List<ResponseAuthorizationsDTO.AuthorizationDTO>): List<Authorization> {
        return from.map { mapFrom(it) }
    }
}
