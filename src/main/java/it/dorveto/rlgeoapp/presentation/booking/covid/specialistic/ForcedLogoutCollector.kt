/*
 * Collects Boolean values from a flow and sets each one on the activity's forcedLogoutFlag,
 * keeping only the latest emission.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import kotlinx.coroutines.flow.FlowCollector

internal class ForcedLogoutCollector (private val activity: SpecialisticAppointmentActivity): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.forcedLogoutFlag.set(value)
    }
}
