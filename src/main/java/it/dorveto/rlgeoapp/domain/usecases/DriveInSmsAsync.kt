package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInSMSDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Wraps one SMS send for a fixed process id; each call to send starts a new request, so calling it
 * twice sends twice.
 */
class DriveInSmsAsync(
    private val impl: DriveInBookingUseCaseImpl,
    private val processId: String
) {
    // Starts the drive-in SMS request in the given scope; all other request parameters keep their defaults.
    fun send(scope: CoroutineScope): Deferred<NetworkResource<ResponseDriveInSMSDTO, DorveToErrorResponse>> = scope.async {
        // Failures come back inside the NetworkResource, so awaiting the Deferred yields an error
        // value here.
        impl.reportRepository.sendDriveInSMS(processId)
    }
}
