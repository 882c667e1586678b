/*
 * Merges a user-data response and a health-card list response into one HealthCardDetail result.
 * The checks run in order, so a user-data error is returned ahead of a card error. Only when
 * neither is an Error are the card list and the user's attribute list read.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData
import it.dorveto.rlgeoapp.domain.models.enums.UserInfoType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException

internal fun healthCardDetails(
    response: Response<UserData, AsurErrorResponse>,
    response1: Response<List<HealthCard>, AsurErrorResponse>
): Response<HealthCardDetail, AsurErrorResponse> {
    return when {
        response is Response.Error ->
            response
        response1 is Response.Error ->
            response1
        else -> {
            // Only the first card is used. An empty list becomes an Error that wraps
            // EmptyResultException, not a Success without a card. For example, cards [A, B] give a
            // detail for A.
            val healthCard = (response1 as Response.Success<List<HealthCard>>).data.firstOrNull()
                ?: return Response.Error("No health card", EmptyResultException("No health card received"))

            return Response.Success(
                HealthCardDetail(
                    fiscalNumber = (response as Response.Success<UserData>).data.data
                        .find { it.type == UserInfoType.FISCAL_NUMBER }
                        ?.value ?: "",
                    birthPlace = response.data.data
                        .find { it.type == UserInfoType.BIRTH_PLACE }
                        ?.value ?: "",
                    birthProvince = response.data.data
                        .find { it.type == UserInfoType.BIRTH_PLACE_PROVINCE_SHORT }
                        ?.value ?: "",
                    birthDate = response.data.data
                        .find { it.type == UserInfoType.BIRTH_DATE }
                        ?.value ?: "",
                    sex = response.data.data
                        .find { it.type == UserInfoType.SEX }
                        ?.value ?: "",
                    healthCard = healthCard
                )
            )
        }
    }
}
