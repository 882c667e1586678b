/*
 * Collects Boolean values from a flow and stores each one in the activity's
 * authenticationRequiredFlag, so the latest emission is what it holds.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import kotlinx.coroutines.flow.FlowCollector

internal class AuthenticationRequiredCollector(private val activity: SpecialisticAppointmentActivity): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.authenticationRequiredFlag.set(value)
    }
}
