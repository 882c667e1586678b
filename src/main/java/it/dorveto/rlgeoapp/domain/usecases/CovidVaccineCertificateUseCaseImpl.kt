/*
 * Fetches certificate settings and a certificate through the repository and turns them into
 * Response values delivered as cold flows. getSettings wraps the repository result into
 * CovidCertificateSettings. getCertificate clears a "certificates" folder in the cache, decodes
 * the Base64 file of a successful response into a temporary PDF and returns its path, or builds an
 * error Response. In both methods the repository call runs on the IO dispatcher, the mapping runs
 * on Default via flowOn, and retry reruns the whole upstream block whenever something upstream
 * throws.
 */
package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import android.util.Base64
import it.dorveto.rlgeoapp.data.dto.LandErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.CovidVaccineCertificateRepository
import it.dorveto.rlgeoapp.domain.models.CovidCertificateSettings
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.LandStatusException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * The Context is used only for its cacheDir, which is where certificates are written.
 */
class CovidVaccineCertificateUseCaseImpl(
    private val covidVaccineCertificateRepository: CovidVaccineCertificateRepository,
    private val context: Context
) : CovidVaccineCertificateUseCase {
    
    override fun getSettings(): Flow<Response<CovidCertificateSettings, Nothing>> {
        return flow {
            // withContext waits for its child coroutines, so the Deferred is already complete when
            // it is awaited below.
            val response = withContext(Dispatchers.IO) {
                async {
                    covidVaccineCertificateRepository.getSettings()
                }
            }
            emit(response.await())
        }.map {
            // Missing banner, message or hint become empty strings. A repository exception skips
            // this map and goes to retry.
            Response.Success(
                CovidCertificateSettings(
                    bannerUrl = it.banner ?: "",
                    message = it.message?.localizedText ?: "",
                    hint = it.scanHint?.localizedText ?: ""
                )
            )
        }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)
    }
    
    override fun getCertificate(url: String, payload: String): Flow<Response<String, LandErrorResponse>> {
        return flow<Response<String, LandErrorResponse>> {
            val response = withContext(Dispatchers.IO) {
                // clear previously downloaded certificates
                val targetDir: File = File(context.cacheDir, "certificates")
                if (!targetDir.exists())
                    targetDir.mkdir()
                // listFiles returns null when the path is not a readable directory, and then
                // nothing is cleared. Because this block is rerun on each retry, only the most
                // recent download survives.
                targetDir.listFiles()?.forEach {
                    try {
                        it.deleteRecursively()
                    } catch (e: Exception) {
                        // can't delete file
                    }
                }
                
                when (val result = async {
                    covidVaccineCertificateRepository.getCertificate(url, payload)
                }.await()) {
                    is NetworkResource.Success -> {
                        // Elvis binds tighter than the comparison, so a missing list counts as
                        // size 0. A status list of two entries is logged, and a list of one is
                        // not.
                        if (result.data?.status?.size ?: 0 > 1 || result.data?.reason?.size ?: 0 > 1) {
                            // log details
                            Timber.tag(TAG)
                                .e(
                                    LandStatusException(
                                        "$payload - ${result.data?.status?.joinToString(",")} ${
                                            result.data?.reason?.joinToString(",")
                                        }"
                                    )
                                )
                        }
                        // A missing file field becomes blank and falls through to the empty-result
                        // error branch.
                        val fileBae64 = result.data?.file ?: ""
                        
                        if (fileBae64.isNotBlank()) {
                            val saved = runCatching {
                                // createTempFile needs a prefix of at least three characters. A
                                // payload shorter than three makes substring throw, which
                                // runCatching turns into a failed save. For example, the payload
                                // "ABC123" gives a name like ABC<random>.pdf.
                                val file = File.createTempFile(payload.substring(0, 3), ".pdf", targetDir)
                                file.deleteOnExit()
                                val fos = FileOutputStream(file)
                                fos.use { stream ->
                                    stream.write(Base64.decode(fileBae64, Base64.DEFAULT))
                                    stream.flush()
                                }
                                file.absolutePath
                            }
                            // absolutePath is never null, so getOrNull is null only when the save
                            // failed. The EmptyResultException fallback covers a failure with no
                            // exception.
                            saved.getOrNull()?.let {
                                Response.Success(it)
                            } ?: run {
                                val error = saved.exceptionOrNull() ?: EmptyResultException()
                                Timber.tag(TAG).e(error)
                                Response.Error(
                                    "Unable to save file",
                                    error
                                )
                            }
                        } else {
                            // For example, the reasons ["expired","revoked"] become the message
                            // "expired,revoked".
                            val msg = result.data?.reason?.joinToString(",") ?: "No certificate data"
                            EmptyResultException(msg).also {
                                Timber.tag(TAG).e(it)
                            }.let {
                                Response.Error(
                                    msg,
                                    it
                                )
                            }
                        }
                    }
                    is NetworkResource.Error -> {
                        Response.Error(
                            errorMessage = result.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                            networkError = result.error
                        )
                    }
                }
            }
            emit(response)
        }.map {
            // errors without a server reason are thrown, so the flow is retried
            if (
                it is Response.Error &&
                ((it.networkError as? NetworkError.HttpError)?.data?.reason).isNullOrEmpty()
            ) {
                // Any error whose HttpError carries no reason is thrown. This includes save
                // failures and empty results, which rethrow their own exception. Otherwise a
                // RemoteRequestException is tagged with the HTTP code, URL and payload. After the
                // retries run out, the exception reaches the collector.
                val error = it.networkError as? NetworkError.HttpError
                throw (it.exception ?: RemoteRequestException().apply {
                    additionalData = mapOf(
                        Pair(
                            HTTP_STATUS_CODE_REPORT_KEY,
                            error?.httpCode?.toString() ?: ""
                        ),
                        Pair(URL_REPORT_KEY, url),
                        Pair(PAYLOAD_REPORT_KEY, payload)
                    )
                })
            }
            ((it as? Response.Error)?.networkError as? NetworkError.HttpError)?.data?.reason?.firstOrNull()?.let {
                // Only the first server reason is logged, and the error Response itself is still
                // emitted unchanged.
                Timber.tag(TAG)
                    .e(RemoteRequestException(it))
            }
            it
        }.retry(Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)
    }
    
    companion object {
        /**
         * These keys label the additionalData attached to RemoteRequestException when a request is
         * rethrown.
         */
        private const val URL_REPORT_KEY = "URL"
        private const val PAYLOAD_REPORT_KEY = "Payload"
        private const val HTTP_STATUS_CODE_REPORT_KEY = "HTTPStatus"
        /**
         * This is the interface's Class.toString, so the tag starts with "interface " followed by
         * the qualified name.
         */
        internal val TAG: String = CovidVaccineCertificateUseCase::class.java.toString()
    }
}
