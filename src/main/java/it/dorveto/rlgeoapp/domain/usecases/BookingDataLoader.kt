/*
 * Downloads the booking document for one id and stores it as a PDF in the app cache, returning the
 * file's absolute path or an error. Each call first empties the bookings cache folder, so only the
 * latest download stays there. The repository call then runs in the caller's scope, and its
 * network result is mapped to a Response.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class BookingDataLoader(private val useCase: DriveInBookingUseCaseImpl, private val id: String) {

    suspend operator fun invoke(scope: CoroutineScope): Response<String, CupErrorResponse> {
        val attachmentsDir = File(useCase.context.cacheDir, "bookings")

        if (!attachmentsDir.exists()) {
            attachmentsDir.mkdir()
        }

        attachmentsDir.listFiles()?.forEach {
            try {
                it.deleteRecursively()
            } catch (e: Exception) {
            }
        }

        val deferredResponseBody = scope.async {
            useCase.driveInBookingRepository.getBookingData(id)
        }

        return when (val networkResponse = deferredResponseBody.await()) {
            is NetworkResource.Success -> {
                val responseBody = networkResponse.data
                // Any exception while creating or writing the file becomes a failed result instead
                // of escaping, for example a null body or an id shorter than three characters,
                // which createTempFile rejects as a prefix.
                val fileResult = runCatching {
                    val tempFile = File.createTempFile(id, ".pdf", attachmentsDir)
                    tempFile.deleteOnExit()

                    FileOutputStream(tempFile).use {
                        it.write(responseBody?.bytes())
                        it.flush()
                    }

                    tempFile.absolutePath
                }

                val file = fileResult.getOrNull()
                if (file != null) {
                    return Response.Success(file)
                } else {
                    return Response.Error("Unable to save file", fileResult.exceptionOrNull())
                }
            }
            is NetworkResource.Error -> {
                // The HTTP response message is used when present, otherwise the generic
                // unknown-error text.
                val errorCase = networkResponse.response
                Response.Error(
                    errorCase?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = networkResponse.error
                )
            }
        }
    }
}
