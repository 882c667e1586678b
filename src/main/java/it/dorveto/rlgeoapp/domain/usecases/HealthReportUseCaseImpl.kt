/*
 * Wraps the health-report repository in cold flows that fetch the privacy settings, a list of
 * health records, and one PDF document that is saved in the cache directory. Each flow makes its
 * repository call on the IO dispatcher and maps the result to a Response. The flow then runs
 * upstream on the Default dispatcher and is re-run up to RETRY_COUNT times when an exception
 * escapes. For the list and the document, an HTTP error that carries a service error body is
 * logged and emitted, while any other error is thrown, so retry repeats the whole request.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import android.util.Base64
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.HealthReportRepository
import it.dorveto.rlgeoapp.domain.mappers.HealthRecordMapper
import it.dorveto.rlgeoapp.domain.models.HealthReportPrivacy
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import timber.log.Timber

class HealthReportUseCaseImpl(
    private val userUseCase: UserUseCase,
    private val context: Context,
    private val healthRecordMapper: HealthRecordMapper,
    private val healthReportRepository: HealthReportRepository
) : HealthReportUseCase {

    companion object {
        /**
         * Class.toString on the interface yields its qualified name prefixed with "interface", and
         * that string is the log tag.
         */
        val TAG = HealthReportUseCase::class.java.toString()
    }

    /**
     * Passes straight through to userUseCase, with no dispatcher change or retry added here.
     */
    override fun getHealthCardNumber(accessToken: String) =
        userUseCase.getHealthCards(accessToken)

    @ExperimentalCoroutinesApi
    override fun getHealthReportPrivacy() = flow {
        // Get data privacy settings for health card health report document
        emit(withContext(Dispatchers.IO) { async { healthReportRepository.getPrivacySettings() } }
            .await())
    }.map {
        // Missing fields become empty strings and tnsRequired defaults to false. There is no error
        // branch, so only an exception thrown by the repository call leads to a retry.
        Response.Success(
            HealthReportPrivacy(
                it.banner.orEmpty(),
                it.message?.localizedText.orEmpty(),
                it.privacyUrl.orEmpty(),
                it.tnsRequired ?: false
            )
        )
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Collecting runs a single repository call and emits a single Response, or throws once the
     * retries are used up.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthReports(
        fiscalNumber: String,
        password: String,
        healthCard: String
    ) = flow {
        emit(
            // Get health record list using health card parts hash and user's fiscal number
            withContext(Dispatchers.IO) {
                // The async is awaited at once, so the call behaves like a plain suspending call
                // on IO.
                async {
                    healthReportRepository.getHealthReportList(
                        fiscalNumber,
                        password,
                        healthCard
                    )
                }
            }.await()
        )
    }.map { networkResource ->
        when (networkResource) {
            // Map health record list to include a date object
            is NetworkResource.Success -> Response.Success(
                healthRecordMapper.mapFrom(
                    networkResource.data.orEmpty()
                ).sortedByDescending { it.date.timeInMillis }
            )
            is NetworkResource.Error -> Response.Error(
                networkResource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                networkError = networkResource.error
            )
        }
    }.map { response ->
        if (response is Response.Error) {
            (response.networkError as? NetworkError.HttpError)?.data.apply {
                // A service error body is logged and the error is passed on unchanged
                this?.let {
                    // Only a non-null error field in the HTTP error body counts as a service error
                    // that is handed to the collector.
                    it.error?.let { _ ->
                        Timber.tag(TAG).e(RemoteRequestException(it.errorMessage))
                        // Emits the original Response.Error, so the flow ends without a retry.
                        return@map response
                    }
                }
            }
            // Errors without a service error body are rethrown
            throw response.exception ?: RemoteRequestException(response.errorMessage)
        }
        // Success responses pass through unchanged, with records sorted newest first by date in
        // millis. A null data list gives an empty list.
        response
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Each collection, and each retry, clears the reports folder, downloads the document and
     * writes it to a new temp file whose path is emitted.
     */
    @ExperimentalCoroutinesApi
    override fun getHealthReport(
        fiscalNumber: String,
        id: String,
        authorityId: String,
        repositoryId: String
    ) =
        flow {
            emit(
                // Get pdf document encoded using health record id, authority id, repository id
                withContext(Dispatchers.IO) {
                    // Retrieve cache directory containing downloaded health report pdf files
                    val dir = File(context.cacheDir, "reports")
                    if (!dir.exists()) dir.mkdir()
                    // listFiles returns null when dir is not a directory, and then nothing is
                    // deleted. Otherwise only the file written by the latest run remains.
                    dir.listFiles()?.forEach {
                        // A failed delete of an old file is ignored
                        try {
                            it.deleteRecursively()
                        } catch (e: Exception) {
                        }
                    }
                    when (val networkResource = async {
                        healthReportRepository.getHealthReport(fiscalNumber, id, authorityId, repositoryId)
                    }.await()) {
                        is NetworkResource.Success -> {
                            // Decode document content and save it using a temp file
                            val content = networkResource.data?.content.orEmpty()
                            if (content.isBlank()) {
                                // An empty document is reported as an error instead of being decoded
                                EmptyResultException("No document data").let {
                                    Timber.tag(TAG).e(it)
                                    // This error has no networkError, so the later map throws its
                                    // EmptyResultException and the download is retried.
                                    Response.Error("No document data", it)
                                }
                            } else {
                                val documentFile =
                                    kotlin.runCatching {
                                        // The prefix is the first three characters of id: "ABC123"
                                        // gives a name like ABC<random>.pdf. An id shorter than
                                        // three characters throws inside runCatching and ends as
                                        // "Unable to save file".
                                        val file =
                                            File.createTempFile(id.substring(0, 3), ".pdf", dir)
                                        // Delete temp file when the JVM exits
                                        file.deleteOnExit()
                                        FileOutputStream(file).use {
                                            // Content that is not valid Base64 makes decode throw
                                            // IllegalArgumentException, which runCatching
                                            // captures.
                                            it.write(Base64.decode(content, Base64.DEFAULT))
                                            it.flush()
                                        }
                                        file.absolutePath
                                    }
                                // On success the absolute path is emitted. Otherwise the captured
                                // exception is used, or EmptyResultException when none was
                                // recorded.
                                documentFile.getOrNull()?.let { Response.Success(it) } ?: (documentFile.exceptionOrNull() ?: EmptyResultException()).run {
                                    Timber.tag(TAG).e(this)
                                    // Like the blank-content case, this carries no networkError
                                    // and is rethrown below, so a failed save also triggers a
                                    // retry.
                                    Response.Error(
                                        "Unable to save file",
                                        this
                                    )
                                }
                            }
                        }
                        is NetworkResource.Error -> Response.Error(
                            networkResource.response?.message()
                                ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = networkResource.error
                        )
                    }
                }
            )
        }.map { response ->
            if (response is Response.Error) {
                (response.networkError as? NetworkError.HttpError)?.data.apply {
                    // Mirrors the list flow: a service error body is logged and emitted, and
                    // anything else is thrown for retry.
                    this?.let {
                        // A service error body is logged and the error is passed on unchanged
                        it.error?.let { _ ->
                            Timber.tag(TAG).e(RemoteRequestException(it.errorMessage))
                            return@map response
                        }
                    }
                }
                // Errors without a service error body are rethrown
                throw response.exception ?: RemoteRequestException(response.errorMessage)
            } else {
                // A Success holds the absolute path of the saved PDF inside cacheDir/reports.
                response
            }

        }
            .retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)
}
