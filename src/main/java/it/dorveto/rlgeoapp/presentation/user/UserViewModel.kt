/*
 * Exposes the user's notification settings, health records, consents, personal data, health card
 * details, authorizations and record filters to the UI as read-only LiveData, each backed by a
 * private MutableLiveData. Most suspend loaders follow the same path: they take a Flow from
 * UserUseCase, emit Loading first through onStart, and turn upstream exceptions into an Error
 * through catch. They then post every value to their holder. Callers must run the loaders from a
 * coroutine, while postValue lets values be published from any thread. reset, resetDocument,
 * clearSelectedAssistito and getAuthorizations post null to chosen holders, so observers must
 * treat null as "nothing loaded".
 */
package it.dorveto.rlgeoapp.presentation.user

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.HealthRecordFilter
import it.dorveto.rlgeoapp.domain.models.HealthRecordId
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.UserUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel

import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.catch

import timber.log.Timber

/**
 * Only userUseCase is kept as a property; the application and authentication manager are handed
 * straight to AuthenticatedViewModel.
 */
class UserViewModel(application: Application, authenticationManager: AuthenticationManager, private val userUseCase: UserUseCase ): AuthenticatedViewModel(application,authenticationManager) {

    /**
     * Star projections let this holder take whatever Response the privacy flow yields, with no
     * cast.
     */
    private val _notificationsPrivacy = MutableLiveData<Response<*,*>?>()
    val notificationsPrivacy : LiveData<Response<*,*>?> = _notificationsPrivacy

    private val _notificationSetting = MutableLiveData<Response<Boolean,DorveToErrorResponse>?>()
    val notificationSetting : LiveData<Response<Boolean,DorveToErrorResponse>?> = _notificationSetting

    private val _notificationsList = MutableLiveData<Response<List<ExtendedNotification>,DorveToErrorResponse>?>()
    val notificationsList : LiveData<Response<List<ExtendedNotification>,DorveToErrorResponse>?> = _notificationsList

    /**
     * The error side is the base ErrorResponse type, so getHealthRecordIds must cast the collected
     * value to fit.
     */
    private val _healthRecordIds = MutableLiveData<Response<List<HealthRecordId>,ErrorResponse>?>()
    val healthRecordIds : LiveData<Response<List<HealthRecordId>,ErrorResponse>?> = _healthRecordIds

    private val _healthRecords = MutableLiveData<Response<List<HealthRecord>,FSEErrorResponse>?>()
    val healthRecords : LiveData<Response<List<HealthRecord>,FSEErrorResponse>?> = _healthRecords

    /**
     * Holds a single record's content as a String; it is cleared by resetDocument and at the start
     * of getHealthRecordList.
     */
    private val _healthRecord = MutableLiveData<Response<String,FSEErrorResponse>?>()
    val healthRecord : LiveData<Response<String,FSEErrorResponse>?> = _healthRecord

    private val _healthRecordsConsent = MutableLiveData<Response<HealthRecordConsent,HealthRecordConsentErrorResponse>?>()
    val healthRecordsConsent : LiveData<Response<HealthRecordConsent,HealthRecordConsentErrorResponse>?> = _healthRecordsConsent

    private val _myData = MutableLiveData<Response<UserData,AsurErrorResponse>?>()
    val myData : LiveData<Response<UserData,AsurErrorResponse>?> = _myData

    private val _healthCardDetail = MutableLiveData<Response<HealthCardDetail,AsurErrorResponse>?>()
    val healthCardDetail : LiveData<Response<HealthCardDetail,AsurErrorResponse>?> = _healthCardDetail

    private val _authorizations = MutableLiveData<Response<List<Authorization>,AsurErrorResponse>?>()
    val authorizations : LiveData<Response<List<Authorization>,AsurErrorResponse>?> = _authorizations

    /**
     * The selected authorization is held bare, not wrapped in a Response, so it has no Loading or
     * Error state; null means nothing is selected.
     */
    private val _authorization = MutableLiveData<Authorization?>()
    val authorization : LiveData<Authorization?> = _authorization

    private val _healthRecordsFilter = MutableLiveData<Response<List<HealthRecordsFilter>,ErrorResponse>?>()
    val healthRecordsFilter : LiveData<Response<List<HealthRecordsFilter>,ErrorResponse>?> = _healthRecordsFilter

    /**
     * healthRecord and healthRecordsFilter are not reset here and keep their last values. Because
     * postValue keeps only the latest pending value, a load started right after reset may replace
     * the null before observers see it.
     */
    fun reset() {
        _notificationsPrivacy.postValue(null)
        _notificationSetting.postValue(null)
        _notificationsList.postValue(null)
        _healthRecordIds.postValue(null)
        _healthRecords.postValue(null)
        _healthRecordsConsent.postValue(null)
        _myData.postValue(null)
        _healthCardDetail.postValue(null)
        _authorizations.postValue(null)
        _authorization.postValue(null)
    }

    fun resetDocument() {
        _healthRecord.postValue(null)
    }

    fun clearSelectedAssistito() {
        _authorization.postValue(null)
    }

    /**
     * The operator order matters: onStart emits Loading before the use case's first value, and
     * catch only covers exceptions from upstream, not from the collect block below.
     */
    suspend fun getNotificationPrivacySetting() {
        userUseCase.getNotificationsPrivacyConfiguration()
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                // A throwable with no message yields an Error with an empty message.
                emit(Response.Error<ErrorResponse>(errorMessage = it.message ?: ""))
            }
            .collect {
                // Errors are logged under TAG and still posted, so observers receive failures as
                // values.
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _notificationsPrivacy.postValue(it)
            }
    }

    /**
     * Shares notificationSetting with toggleNotificationSetting, so whichever call posts last
     * decides what observers see.
     */
    suspend fun getNotificationSetting(accessToken: String) {
        userUseCase.getNotificationsSetting(accessToken)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _notificationSetting.postValue(it)
            }
    }

    /**
     * The toggle result replaces the fetched setting in the same holder, so the UI reads the
     * post-toggle state from one place.
     */
    suspend fun toggleNotificationSetting(enabled: Boolean, accessToken: String) {
        userUseCase.toggleNotificationsSetting(enabled,accessToken)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _notificationSetting.postValue(it)
            }
    }

    suspend fun getHealthRecordIds() {
        userUseCase.getHealthRecordIds()
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error<ErrorResponse>(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                // The cast is unchecked: generic arguments are erased, so at runtime it only
                // checks that the value is a Response.
                @Suppress("UNCHECKED_CAST")
                _healthRecordIds.postValue(it as Response<List<HealthRecordId>,ErrorResponse>)
            }
    }

    /**
     * A previously opened document is cleared first so that it is not shown alongside a freshly
     * loaded list.
     */
    suspend fun getHealthRecordList(accessToken: String, filter: HealthRecordFilter) {
        _healthRecord.postValue(null)
        userUseCase.getHealthRecords(accessToken, filter)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _healthRecords.postValue(it)
            }
    }

    /**
     * The four identifiers are passed through unchanged; the result is posted to healthRecord,
     * which holds a String payload.
     */
    suspend fun getHealthRecord(accessToken: String, id: String, authorityId: String, repositoryId: String) {
        userUseCase.getHealthRecord(accessToken, id, authorityId, repositoryId)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _healthRecord.postValue(it)
            }
    }

    /**
     * Shares healthRecordsConsent with setHealthRecordsConsent; the later call's value replaces
     * the earlier one.
     */
    suspend fun getHealthRecordsConsent(accessToken: String, fiscalNumber: String) {
        userUseCase.getHealthRecordConsent(accessToken, fiscalNumber)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _healthRecordsConsent.postValue(it)
            }
    }

    /**
     * The update's response is posted into the same holder as the fetched consent, replacing it
     * for observers.
     */
    suspend fun setHealthRecordsConsent(accessToken: String, fiscalNumber: String, healthRecordConsent: HealthRecordConsent) {
        userUseCase.updateHealthRecordConsent(accessToken, fiscalNumber, healthRecordConsent)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _healthRecordsConsent.postValue(it)
            }
    }

    /**
     * The error side is AsurErrorResponse, the same type used by healthCardDetail and
     * authorizations.
     */
    suspend fun getMyData(accessToken: String, fiscalNumber: String) {
        userUseCase.getMyData(accessToken, fiscalNumber)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                if (it is Response.Error) {
                    Timber.tag(TAG).e(it.errorMessage)
                }
                _myData.postValue(it)
            }
    }

    /**
     * Unlike the loaders above, this one posts Error values without logging them.
     */
    suspend fun loadHealthCardDetail(accessToken: String, fiscalNumber: String) {
        userUseCase.getHealthCardDetails(accessToken, fiscalNumber)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                _healthCardDetail.postValue(it)
            }
    }

    suspend fun getAuthorizations(accessToken: String) {
        // The selected authorization and its dependent data are cleared before reloading
        _authorization.postValue(null)
        // Only the record ids, records and consent are cleared; healthRecord, myData and
        // healthCardDetail keep their values. Since postValue keeps only the latest pending value,
        // these nulls may be replaced by Loading before observers run.
        _healthRecordIds.postValue(null)
        _healthRecords.postValue(null)
        _healthRecordsConsent.postValue(null)
        userUseCase.getAuthorizations(accessToken)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                // Errors are posted without logging; selecting an entry afterwards is left to
                // setAuthorization.
                _authorizations.postValue(it)
            }
    }

    /**
     * Only stores the selection; no dependent data is loaded here, so the caller must start those
     * loads itself.
     */
    fun setAuthorization(authorization: Authorization) {
        _authorization.postValue(authorization)
    }

    suspend fun getHealthRecordFilter() {
        userUseCase.getHealthRecordFilter()
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error<ErrorResponse>(errorMessage = it.message ?: ""))
            }
            .collect {
                // Another unchecked cast; only the Response type itself is checked at runtime, and
                // error values are not logged.
                @Suppress("UNCHECKED_CAST")
                _healthRecordsFilter.postValue(it as Response<List<HealthRecordsFilter>,ErrorResponse>)
            }
    }

    suspend fun getNotificationsList(accessToken: String)  {
        userUseCase.getNotificationsList(accessToken)
            .onStart {
                emit(Response.Loading())
            }
            .catch {
                emit(Response.Error(errorMessage = it.message ?: ""))
            }
            .collect {
                // Each emission, including Loading, replaces the previous list for observers.
                _notificationsList.postValue(it)
            }
    }

    fun signalLogoutRequest() {
        // Prints to standard output and changes no LiveData or authentication state.
        println("Logout request signal sent")
    }

    companion object {
        /**
         * Class.toString adds a "class " prefix before the qualified name, and that string is the
         * Timber tag used for error logs.
         */
        internal val TAG : String = UserViewModel::class.java.toString()
    }
}
