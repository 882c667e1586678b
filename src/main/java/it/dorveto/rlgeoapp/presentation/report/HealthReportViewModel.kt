package it.dorveto.rlgeoapp.presentation.report

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.EscapeErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.HealthRecord
import it.dorveto.rlgeoapp.domain.models.HealthReportPrivacy
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.HealthReportUseCase
import it.dorveto.rlgeoapp.presentation.common.AuthenticatedViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class HealthReportViewModel(
    application: Application,
    authenticationManager: AuthenticationManager,
    private val healthReportUseCase: HealthReportUseCase
) : AuthenticatedViewModel(application, authenticationManager) {

    companion object {
        /**
         * toString on a Class yields "class " followed by the qualified name, so log tags carry
         * that prefix.
         */
        private val TAG = HealthReportViewModel::class.java.toString()
    }

    /**
     * ASUR health card list.
     *
     * **Manages:**
     *  1. network errors
     *  2. data loading
     */
    private val _healthCardList = MutableLiveData<Response<List<HealthCard>, AsurErrorResponse>>()
    val healthCardList: LiveData<Response<List<HealthCard>, AsurErrorResponse>>
        get() = _healthCardList

    /**
     * Star projections mean observers must check the Response subtype and cast the payload and
     * error types themselves.
     */
    private val _privacySettings = MutableLiveData<Response<HealthReportPrivacy, ErrorResponse>>()
    val privacySettings: LiveData<Response<HealthReportPrivacy, ErrorResponse>>
        get() = _privacySettings

    private val _reportList =
        MutableLiveData<Response<List<HealthRecord>, EscapeErrorResponse>>() // Health report list
    val reportList: LiveData<Response<List<HealthRecord>, EscapeErrorResponse>>
        get() = _reportList

    /**
     * The report content arrives as a plain string; null is posted by reset, resetReport and the
     * list and privacy loaders.
     */
    private val _report = MutableLiveData<Response<String, EscapeErrorResponse>>() // Single health report content
    val report: LiveData<Response<String, EscapeErrorResponse>>
        get() = _report

    /**
     * Posting null makes observers receive null rather than keeping the last response, so every
     * observer of these values must handle null.
     */
    fun reset() {
        _reportList.postValue(null)
        _report.postValue(null)
    }

    fun resetReport() {
        _report.postValue(null)
    }

    /**
     * Gets the health card numbers.
     *
     * **Manages:**
     * 1. send the [Response.Loading] to the [healthCardList] observer
     * 2. if the request is successful, send to [healthCardList] observer:
     *    - the [Response.Success] containing the response body if the response is successful *or*
     *    - the [Response.Error] containing the error body if something  went wrong
     * 3. if a network error occurs, send the [Response.Error] containing the error message to the [healthCardList] observer
     * @param accessToken the access token
     */
    suspend fun getHealthCardNumber(accessToken: String) {

        // This suspends until the flow completes, so the caller's coroutine stays busy for the
        // whole request.
        healthReportUseCase.getHealthCardNumber(accessToken)
            .onStart {
                // Loading is emitted before the use case flow starts, so it always comes first,
                // even when the upstream fails at once.
                emit(Response.Loading())
            }
            .catch { ex ->
                Timber.tag(TAG).e(ex)
                // catch only handles exceptions thrown upstream of it, not ones from the collect
                // block; a null exception message becomes an empty error text.
                emit(Response.Error(ex.message ?: "", ex))
            }
            .collect {
                // postValue dispatches on the main thread later; if the result follows Loading
                // before that dispatch, only the result is delivered and Loading is skipped.
                _healthCardList.postValue(it)
            }
    }

    /**
     * Gets all health reports.
     *
     * **Manages:**
     * 1. before calling the API reset the report [MutableLiveData]
     * 2. send the [Response.Loading] to the [_reportList] observer
     * 3. if the request is successful, send to [_reportList] observer:
     *    - the [Response.Success] containing the response body if the response is successful *or*
     *    - the [Response.Error] containing the error body if something  went wrong
     * 4. if a network error occurs, send the [Response.Error] containing the error message to the [_reportList] observer
     * @param fiscalNumber the fiscal number
     * @param password the password
     * @param healthCard the health card
     */
    suspend fun getHealthReportList(fiscalNumber: String, password: String, healthCard: String) {
        // Clears the previously opened report before the new list arrives, so an observer of
        // report never shows content that belongs to an earlier list.
        _report.postValue(null)

        healthReportUseCase.getHealthReports(fiscalNumber, password, healthCard)
            .onStart {
                emit(Response.Loading())
            }
            .catch { ex ->
                Timber.tag(TAG).e(ex)
                emit(Response.Error(ex.message ?: "", ex))
            }
            .collect {
                // Error responses that come through the flow rather than as exceptions are only
                // logged here and are still posted to observers.
                if (it is Response.Error) Timber.tag(TAG).e(it.errorMessage)
                _reportList.postValue(it)
            }
    }

    /**
     * Gets a single health report.
     *
     * **Manages:**
     * 1. send the [Response.Loading] to the [_report] observer
     * 2. if the request is successful, send to [_report] observer:
     *    - the [Response.Success] containing the response body if the response is successful *or*
     *    - the [Response.Error] containing the error body if something  went wrong
     * 3. if a network error occurs, send the [Response.Error] containing the error message to the [_report] observer
     * @param fiscalNumber the fiscal number
     * @param id the report ID
     * @param authorityId the authority ID
     * @param repositoryId the repository ID
     */
    suspend fun getHealthReport(
        fiscalNumber: String,
        id: String,
        authorityId: String,
        repositoryId: String
    ) {

        healthReportUseCase.getHealthReport(fiscalNumber, id, authorityId, repositoryId)
            .onStart {
                emit(Response.Loading())
            }
            .catch { ex ->
                Timber.tag(TAG).e(ex)
                emit(Response.Error(ex.message ?: "", ex))
            }
            .collect {
                if (it is Response.Error) Timber.tag(TAG).e(it.errorMessage)
                _report.postValue(it)
            }
    }

    /**
     * Clears both the report list and the single report before loading, so observers of either
     * must accept a null value.
     */
    suspend fun getPrivacySettings() {
        _reportList.postValue(null)
        _report.postValue(null)

        healthReportUseCase.getHealthReportPrivacy()
            .onStart {
                emit(Response.Loading())
            }
            .catch { ex ->
                Timber.tag(TAG).e(ex)
                emit(Response.Error<ErrorResponse>(ex.message ?: "", ex))
            }
            .collect {
                if (it is Response.Error) Timber.tag(TAG).e(it.errorMessage)
                @Suppress("UNCHECKED_CAST")
                _privacySettings.postValue(it as Response<HealthReportPrivacy, ErrorResponse>)
            }
    }
}
