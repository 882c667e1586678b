/*
 * Wraps repository calls for notifications, health records, consents, health cards, authorizations
 * and personal data into Flows of Response values. Each operation runs its repository call inside
 * withContext(Dispatchers.IO) and maps the NetworkResource result to Response.Success or
 * Response.Error. It then re-collects the chain on thrown exceptions through
 * retry(Long.RETRY_COUNT) and runs the remaining operators on Dispatchers.Default. Notification
 * operations first collect the current notification token, then chain the per-token request with
 * flatMapConcat. Errors come back as emitted Response.Error values rather than exceptions, so they
 * reach the collector directly and never start a retry.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.HealthRecordRepository
import it.dorveto.rlgeoapp.data.repositories.UserRepository
import it.dorveto.rlgeoapp.domain.mappers.AuthorizationMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthCardMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthRecordMapper
import it.dorveto.rlgeoapp.domain.mappers.HealthRecordsFilterMapper
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData
import it.dorveto.rlgeoapp.domain.models.enums.UserInfoType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import it.dorveto.rlgeoapp.extensions.toAsurLocaleDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.zip

/**
 * Most collaborators are internal rather than private, so code in the same module that is handed
 * this instance, such as the helpers called with this@UserUseCaseImpl, can read them;
 * healthCardMapper is the only one kept private.
 */
class UserUseCaseImpl(
    internal val context: Context,
    internal val authenticationManager: AuthenticationManager,
    internal val userRepository: UserRepository,
    internal val healthRecordRepository: HealthRecordRepository,
    internal val healthRecordMapper: HealthRecordMapper,
    private val healthCardMapper: HealthCardMapper,
    internal val authorizationMapper: AuthorizationMapper,
    internal val healthRecordsFilterMapper: HealthRecordsFilterMapper
) : UserUseCase {

    /**
     * Emits the repository's privacy result once, then wraps that flow in PrivacyConfigurationFlow
     * before retry and flowOn are applied, so a retry re-collects the wrapped flow including the
     * repository call.
     */
    @ExperimentalCoroutinesApi
    override fun getNotificationsPrivacyConfiguration() = flow {
        // The repository call is moved to IO while the rest of the chain stays on Default, because
        // flowOn only changes the context of upstream operators that have no context of their own.
        emit(withContext(Dispatchers.IO) { userRepository.getNotificationsPrivacy() })
    }.let { PrivacyConfigurationFlow(it) }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Collects the token flow first; flatMapConcat waits for each inner flow to complete before
     * handling the next token value.
     */
    @FlowPreview
    @ExperimentalCoroutinesApi
    override fun getNotificationsSetting(accessToken: String): Flow<Response<Boolean, DorveToErrorResponse>> =
        getCurrentNotificationToken().flatMapConcat { response ->
            if (response is Response.Success) {
                // The two-argument overload receives the whole successful token response, and its
                // inner retry repeats only that request, not the token lookup.
                getNotificationsSetting(accessToken, response)
                    .retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
            } else flowOf((response as Response.Error))
        }.flowOn(Dispatchers.Default)

    /**
     * The emitted Boolean is the setting's new state: true after an enable, false after a disable.
     * Without a successful token, no settings request is made and the token error is re-emitted.
     */
    @FlowPreview
    @ExperimentalCoroutinesApi
    override fun toggleNotificationsSetting(
        enabled: Boolean,
        accessToken: String
    ): Flow<Response<Boolean, DorveToErrorResponse>> =
        getCurrentNotificationToken().flatMapConcat { response ->
            if (response is Response.Success) {
                // response.data is the notification token string, because
                // getCurrentNotificationToken is typed Response<String, Nothing>.
                if (enabled) enableNotificationSetting(response.data, accessToken)
                else disableNotificationSetting(response.data, accessToken)
            } else flowOf((response as Response.Error))
        }.flowOn(Dispatchers.Default)

    /**
     * A successful call with a null body becomes Success(emptyList()), so callers never see a null
     * list. A failure carries the HTTP message when a response exists, otherwise
     * UNKNOWN_ERROR_MESSAGE, together with the underlying network error.
     */
    @ExperimentalCoroutinesApi
    override fun getNotificationsList(accessToken: String) = flow {
        emit(withContext(Dispatchers.IO) { userRepository.getNotificationsList(accessToken) })
    }.map { resource ->
        when (resource) {
            is NetworkResource.Success -> Response.Success(resource.data?.notifications ?: emptyList<ExtendedNotification>())
            is NetworkResource.Error -> Response.Error(
                resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                networkError = resource.error
            )
        }
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * There is no error branch: every emitted value becomes Success, so only an exception thrown
     * by the repository leads to a retry, and after the last retry it reaches the collector.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthRecordIds() = flow {
        emit(withContext(Dispatchers.IO) { healthRecordRepository.getHealthRecordIds() })
    }.map { Response.Success(it) }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * The filter is passed to the repository unchanged. A null body is mapped as an empty list, so
     * the caller gets Success with no records rather than an error.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthRecords(
        accessToken: String,
        filter: HealthRecordFilter
    ): Flow<Response<List<HealthRecord>, FSEErrorResponse>> =
        flow {
            emit(withContext(Dispatchers.IO) { healthRecordRepository.getHealthRecordList(accessToken, filter) })
        }.map { resource ->
            when (resource) {
                is NetworkResource.Success -> Response.Success(
                    healthRecordMapper.mapFrom(resource.data ?: emptyList())
                )
                is NetworkResource.Error -> Response.Error(
                    resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = resource.error
                )
            }
        }.map { it }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Unlike the other operations, the Response is built inside the IO block by
     * buildHealthRecordResponse, which receives this instance together with the three identifiers.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthRecord(
        accessToken: String,
        id: String,
        authorityId: String,
        repositoryId: String
    ): Flow<Response<String, FSEErrorResponse>> =
        flow {
            // buildHealthRecordResponse already gives a Response, so it is emitted without mapping.
            // The work happens inside withContext on IO.
            emit(
                withContext(Dispatchers.IO) {
                    buildHealthRecordResponse(
                        this@UserUseCaseImpl,
                        accessToken,
                        id,
                        authorityId,
                        repositoryId
                    )
                }
            )
        }.map { it }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * fiscalNumber may be null and is forwarded to the repository as is. Mapping happens inside
     * the flow builder, after withContext returns, so healthCardMapper runs on the Default
     * dispatcher set by flowOn.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthCards(
        accessToken: String,
        fiscalNumber: String?
    ): Flow<Response<List<HealthCard>, AsurErrorResponse>> =
        flow {
            val networkResource =
                withContext(Dispatchers.IO) { userRepository.getHealthCards(accessToken, fiscalNumber) }
            val response =
                when (val resource = networkResource) {
                    is NetworkResource.Success -> {
                        // A null body or a null card list is mapped as an empty list, giving
                        // Success with no cards.
                        Response.Success(
                            healthCardMapper.mapFrom(
                                resource.data?.healthCards ?: listOf()
                            )
                        )
                    }
                    is NetworkResource.Error -> {
                        Response.Error(
                            resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = resource.error
                        )
                    }
                }
            emit(response)
        }.map { it }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Three outcomes are possible: Success with the consent flags, Error with EmptyResultException
     * when the body is null, or Error carrying the network failure.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String
    ): Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>> =
        flow {
            val networkResource =
                withContext(Dispatchers.IO) {
                    healthRecordRepository.getHealthRecordConsent(
                        accessToken,
                        fiscalNumber
                    )
                }
            val response = when (val resource = networkResource) {
                is NetworkResource.Success -> {
                    // Each null flag defaults to false. For example, a body with treatment = true
                    // and the other three flags null yields a consent with only treatment enabled.
                    resource.data?.let {
                        Response.Success(
                            HealthRecordConsent(
                                it.treatment ?: false,
                                it.profilassiInt ?: false,
                                it.prevenzioneSSN ?: false,
                                it.prevenzioneMDS ?: false
                            )
                        )
                    } ?: Response.Error(
                        "No consent data retrieved",
                        EmptyResultException("No health record consent data retrieved")
                    )
                }
                is NetworkResource.Error -> {
                    // This branch falls back to the literal "Unknown error" instead of
                    // String.UNKNOWN_ERROR_MESSAGE.
                    Response.Error(
                        resource.response?.message()
                            ?: "Unknown error",
                        networkError = resource.error
                    )
                }
            }
            emit(response)
        }.map { it }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * On success, the emitted consent is the argument that was sent, not data read back from the
     * server, so the caller sees exactly the values it asked to store.
     */
    @ExperimentalCoroutinesApi
    override fun updateHealthRecordConsent(
        accessToken: String,
        fiscalNumber: String,
        healthRecordConsent: HealthRecordConsent
    ): Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>> =
        flow {
            val updateHealthRecordConsentResponse = withContext(Dispatchers.IO) {
                healthRecordRepository.setHealthRecordConsent(
                    accessToken,
                    fiscalNumber,
                    healthRecordConsent
                )
            }
            emit(updateHealthRecordConsentResponse)
        }.map { resource ->
            when (resource) {
                is NetworkResource.Success -> Response.Success(healthRecordConsent)
                is NetworkResource.Error -> Response.Error(
                    resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = resource.error
                )
            }
        }
            .map { it }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * Flattens the patient record into a UserData list of eight typed entries in a fixed order.
     * Every missing field becomes an empty string, so the list always has all eight entries.
     */
    @ExperimentalCoroutinesApi
    override fun getMyData(
        accessToken: String,
        fiscalNumber: String
    ): Flow<Response<UserData, AsurErrorResponse>> =
        flow {
            val myDataNetworkResource = withContext(Dispatchers.IO) {
                userRepository.getMyData(
                    accessToken = accessToken,
                    fiscalNumber = fiscalNumber
                )
            }
            val result = when (val response = myDataNetworkResource) {
                is NetworkResource.Success -> {
                    // The fiscal number entry uses the method argument, not the response. The
                    // birth date goes through toAsurLocaleDate only when present. For the doctor,
                    // listOfNotNull drops missing names: with only a first name the value is that
                    // name alone, and with neither it is "".
                    response.data?.let {
                        Response.Success(
                            UserData(
                                data = listOf(
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.BIRTH_PLACE,
                                        value = it.birthPlace ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.BIRTH_PLACE_PROVINCE,
                                        value = it.birthProvince ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.BIRTH_PLACE_PROVINCE_SHORT,
                                        value = it.birthProvinceShort ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.BIRTH_DATE,
                                        value = it.birthDate?.toAsurLocaleDate() ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.SEX,
                                        value = it.sex ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.FISCAL_NUMBER,
                                        value = fiscalNumber
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.ASL,
                                        value = it.asl ?: ""
                                    ),
                                    UserData.AdditionalUserInfo(
                                        type = UserInfoType.DOCTOR,
                                        value = listOfNotNull(
                                            it.doctor?.firstName,
                                            it.doctor?.lastName
                                        ).joinToString(separator = " ")
                                    )
                                )
                            )
                        )
                    } ?: Response.Error(
                        "No patient info retrieved",
                        EmptyResultException()
                    )
                }
                is NetworkResource.Error -> {
                    // A null body in a successful call is an Error with EmptyResultException,
                    // while a failed call keeps the HTTP message and network error.
                    Response.Error(
                        response.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = response.error
                    )
                }
            }
            emit(result)
        }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * zip pairs the n-th value of each flow. getMyData and getHealthCards each emit one value per
     * collection, so the result is a single combined response built by healthCardDetails. The
     * outer retry re-collects both sources, so an exception in either flow repeats both requests.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthCardDetails(
        accessToken: String,
        fiscalNumber: String
    ): Flow<Response<HealthCardDetail, AsurErrorResponse>> =
        getMyData(accessToken = accessToken, fiscalNumber = fiscalNumber)
            .zip(getHealthCards(accessToken = accessToken, fiscalNumber = fiscalNumber)) { flow1, flow2 ->
                healthCardDetails(flow1, flow2)
            }
            .retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * A null body or a null authorization list is mapped as an empty list before
     * authorizationMapper runs.
     */
    @ExperimentalCoroutinesApi
    override fun getAuthorizations(accessToken: String) = flow {
        emit(withContext(Dispatchers.IO) { userRepository.getAuthorizations(accessToken) })
    }.map { resource ->
        when (resource) {
            is NetworkResource.Success -> Response.Success(
                authorizationMapper.mapFrom(resource.data?.authorizations ?: emptyList())
            )
            is NetworkResource.Error -> Response.Error(
                resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                networkError = resource.error
            )
        }
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Like getHealthRecordIds, every value is wrapped as Success, and only exceptions from the
     * repository or the mapper cause a retry.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthRecordFilter() = flow {
        emit(withContext(Dispatchers.IO) { healthRecordRepository.getHealthRecordsFilter() })
    }.map { Response.Success(healthRecordsFilterMapper.mapFrom(it)) }.retry(Long.RETRY_COUNT)
        .flowOn(Dispatchers.Default)

    /**
     * Registers the notification token for the access token and emits Success(true) when the call
     * succeeds.
     */
    @ExperimentalCoroutinesApi
    internal fun enableNotificationSetting(
        notificationToken: String,
        accessToken: String
    ): Flow<Response<Boolean, DorveToErrorResponse>> =
        flow {
            emit(
                withContext(Dispatchers.IO) {
                    // The helper receives this instance. Its result is awaited after the
                    // withContext block returns, and the awaited NetworkResource is what gets
                    // emitted.
                    enableNotificationSettingAsync(accessToken, this@UserUseCaseImpl, notificationToken)
                }.await()
            )
        }.map { resource ->
            when (resource) {
                is NetworkResource.Success -> Response.Success(true)
                is NetworkResource.Error -> Response.Error(
                    resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = resource.error
                )
            }
        }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Removes the setting through remoteNotificationSetting and emits Success(false), the
     * setting's new state, when the call succeeds.
     */
    @ExperimentalCoroutinesApi
    internal fun disableNotificationSetting(
        notificationToken: String,
        accessToken: String
    ): Flow<Response<Boolean, DorveToErrorResponse>> =
        flow {
            emit(
                withContext(Dispatchers.IO) {
                    userRepository.remoteNotificationSetting(
                        accessToken = accessToken,
                        notificationToken = notificationToken
                    )
                }
            )
        }.map { resource ->
            when (resource) {
                is NetworkResource.Success -> Response.Success(false)
                is NetworkResource.Error -> Response.Error(
                    resource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = resource.error
                )
            }
        }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    /**
     * The token flow's error type is Nothing, which lets callers re-emit its error into flows with
     * any error type; retry and flowOn here apply only to the token lookup.
     */
    @ExperimentalCoroutinesApi
    private fun getCurrentNotificationToken(): Flow<Response<String, Nothing>> = notificationTokenFlow().retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    companion object {
        // Built from the UserUseCase interface, not this implementation class.
        internal val TAG = UserUseCase::class.java.toString()

        private const val ERROR_CODE = "Error code"

        private const val UPDATE_SUCCESSFUL_CODE = "200"
    }
}
