/*
 * Fetches available slots for one patient, order set, access type, date range and drive-in list
 * from the use case's repository, then maps the network result to a Response. A successful call
 * with no body counts as an error, so a caller that gets Success always gets slot data.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class GetAccessTypeSlotCoroutine(
    private val useCase: DriveInBookingUseCaseImpl,
    private val correlationStrategy: String,
    private val processId: String,
    private val patient: Patient,
    private val orders: String,
    private val accessType: AccessType,
    private val startingDate: String,
    private val endingDate: String,
    private val cleanedDriveInList: List<String>
) {
    suspend fun invoke(
        scope: CoroutineScope
    ): Response<ResponseAvailableSlotsDTO, CupErrorResponse> {
        val availableSlotsResponse = scope.async {
            // Only the patient's id and the access type's value are taken from their objects, and
            // the other fields pass through unchanged in this order.
            useCase.driveInBookingRepository.getAccessTypeSlot(
                correlationStrategy,
                processId,
                patient.id,
                orders,
                accessType.value,
                startingDate,
                endingDate,
                cleanedDriveInList
            )
        }.await()
        return when (availableSlotsResponse) {
            is NetworkResource.Success -> {
                // A Success whose data is null becomes an Error holding an EmptyResultException.
                availableSlotsResponse.data?.let {
                    Response.Success(it)
                } ?: Response.Error(
                    "No slot list",
                    exception = EmptyResultException()
                )
            }
            is NetworkResource.Error -> {
                availableSlotsResponse.let {
                    // The HTTP message is used when a response exists, and UNKNOWN_ERROR_MESSAGE
                    // otherwise. The network error is kept so its server details can be read
                    // later.
                    Response.Error(
                        it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = it.error
                    )
                }
            }
        }
    }
}
