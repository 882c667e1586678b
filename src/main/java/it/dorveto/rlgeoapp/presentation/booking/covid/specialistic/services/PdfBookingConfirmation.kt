/*
 * Downloads the booking confirmation PDF for a process id, saves it in a bookings folder under the
 * app cache and returns its absolute path. The folder is emptied before each download, so earlier
 * confirmations are removed, and the new file is marked for deletion when the JVM exits. A failed
 * download maps to a Response.Error carrying the server message.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PdfBookingConfirmation(private val impl: BookCovidAppointmentUseCaseImpl, private val processId: String) {

	suspend operator fun invoke(scope: CoroutineScope): Response<String, CupErrorResponse> {
		val bookingsDir = File(impl.context.cacheDir, "bookings")

		if (!bookingsDir.exists())
			bookingsDir.mkdir()

		// Drop previously downloaded confirmations, ignoring failures
		bookingsDir.listFiles()?.forEach {
			try {
				it.deleteRecursively()
			} catch (e: Exception) {
			}
		}

		with(scope.async { PdfBookingConfirmationResource(impl, processId).load() }.await()) {
			when (this) {
				is NetworkResource.Success -> {
					with(runCatching {
						// createTempFile adds a random suffix to processId. The call throws if
						// processId is shorter than three characters, and runCatching turns that
						// into the "Unable to save file" error.
						File.createTempFile(processId, ".pdf", bookingsDir)
							.also { file ->
								file.deleteOnExit()

								FileOutputStream(file).use { stream ->
									stream.write(data?.bytes())
									stream.flush()
								}
							}
							.absolutePath
					}) {
						val bookingFile = getOrNull()

						return if (bookingFile != null)
							Response.Success(bookingFile)
						else
							Response.Error("Unable to save file", exceptionOrNull())
					}
				}
				is NetworkResource.Error -> return Response.Error(response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = error)
			}
		}
	}

}
