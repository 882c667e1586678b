/*
 * Declares the user-facing data operations, each returning a Flow of Response that pairs a success
 * type with an error type. The error type follows the call group: AsurErrorResponse for health
 * cards, authorizations and user data, FSEErrorResponse for health records,
 * HealthRecordConsentErrorResponse for consent, and DorveToErrorResponse for notifications. Most
 * calls take an access token.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData
import kotlinx.coroutines.flow.Flow

interface UserUseCase {
    companion object {
        /**
         * Lives in the companion object, so callers reach it through the interface name without an
         * instance.
         */
        const val DOCUMENTS_FOLDER = "documents"
    }

    fun getHealthCardDetails(
        accessToken: String, fiscalNumber: String
    ): Flow<Response<HealthCardDetail, AsurErrorResponse>>

    /**
     * An override cannot redeclare this null default, so omitting fiscalNumber passes null to
     * every implementation.
     */
    fun getHealthCards(
        accessToken: String, fiscalNumber: String? = null
    ): Flow<Response<List<HealthCard>, AsurErrorResponse>>

    fun getAuthorizations(
        accessToken: String
    ): Flow<Response<List<Authorization>, AsurErrorResponse>>

    fun getMyData(
        accessToken: String, fiscalNumber: String
    ): Flow<Response<UserData, AsurErrorResponse>>

    fun getHealthRecords(
        accessToken: String, filter: HealthRecordFilter
    ): Flow<Response<List<HealthRecord>, FSEErrorResponse>>

    /**
     * Both Response type arguments are star-projected, so consumers must check or cast the payload
     * and the error themselves.
     */
    fun getHealthRecordFilter(): Flow<Response<*, *>>

    fun getHealthRecordIds(): Flow<Response<*, *>>

    fun getHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String
    ): Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>

    /**
     * Sends the consent and yields a HealthRecordConsent of the same type on success.
     */
    fun updateHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String,
        healthRecordConsent: HealthRecordConsent
    ): Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>

    fun getHealthRecord(
        accessToken: String, id: String, authorityId: String, repositoryId: String
    ): Flow<Response<String, FSEErrorResponse>>

    fun getNotificationsList(
        accessToken: String
    ): Flow<Response<List<ExtendedNotification>, DorveToErrorResponse>>

    fun getNotificationsSetting(
        accessToken: String
    ): Flow<Response<Boolean, DorveToErrorResponse>>

    /**
     * Unlike the other calls, the access token comes second here, so positional callers must keep
     * this order.
     */
    fun toggleNotificationsSetting(
        enabled: Boolean,
        accessToken: String
    ): Flow<Response<Boolean, DorveToErrorResponse>>

    fun getNotificationsPrivacyConfiguration(): Flow<Response<*, *>>
}
