/*
 * Downloads a booking PDF by id into a bookings folder under the app cache and returns the file's
 * absolute path, or an error. It clears the folder's old entries before each download so earlier
 * files do not pile up.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import java.io.File

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun CovidVaccineBookingUseCaseImpl.bookedPdfResponse(
    id: String
): Response<String, CupErrorResponse> {

    val directory = File(context.cacheDir, "bookings")
    if (directory.exists().not()) directory.mkdir()

    // eliminare tutti i file presenti rispetto al download dei pdf presenti in cache
    directory.listFiles()?.let { files ->
        for (file in files) {
            // A file that fails to delete is skipped, so cleanup never blocks the download.
            try {
                file.deleteRecursively()
            } catch (throwable: Exception) {
                /* IGNORED */
            }
        }
    }

    return when (val networkResponse = coroutineScope { async { fetchBookedPdf(id = id) }.await() }) {
        is NetworkResource.Success -> {
            kotlin.runCatching {
                val file =
                    File.createTempFile(id, ".pdf", directory).apply { deleteOnExit() }
                file.outputStream().use {
                    it.write(networkResponse.data!!.bytes())
                    it.flush()
                }
                file.absolutePath
            }.mapCatching {
                Response.Success(data = it)
            }.getOrElse {
                Response.Error(errorMessage = "Unable to save file", it)
            }
        }
        is NetworkResource.Error -> {
            // Uses the generic message when there is no HTTP response to read one from.
            Response.Error(
                errorMessage = networkResponse.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                networkError = networkResponse.error
            )
        }
    }
}
