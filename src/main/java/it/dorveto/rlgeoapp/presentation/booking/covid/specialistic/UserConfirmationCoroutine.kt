/*
 * Suspends the caller while, on the Default dispatcher, the activity's view model gets
 * authentication-required set to false and close-required signalled.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class UserConfirmationCoroutine(private val activity: SpecialisticAppointmentActivity) {
    suspend fun invoke(coroutineScope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            async {
                // With a null view model nothing is updated and invoke still returns normally.
                activity.specialisticAppointmentViewModel?.apply {
                    updateAuthenticationRequired(false)
                    signalCloseRequired(true)
                }
            }
        }.await()
    }
}
