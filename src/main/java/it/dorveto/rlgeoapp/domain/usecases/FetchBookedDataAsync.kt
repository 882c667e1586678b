/*
 * Starts the booked-data lookup as a child of the given scope and returns its Deferred
 * immediately, so callers can overlap it with other requests.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CovidVaccineBookingUseCaseImpl.fetchBookedDataAsync(
    scope: CoroutineScope,
    patientId: String,
    admissionCode: String
) =
    scope.async {
        fetchBookedData(
            patientId = patientId,
            admissionCode = admissionCode
        )
    }
