/*
 * Collects Boolean values from a flow and writes each one into the activity's closeRequiredFlag,
 * replacing the previous value.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import kotlinx.coroutines.flow.FlowCollector

internal class CloseRequiredCollector(private val activity: SpecialisticAppointmentActivity): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.closeRequiredFlag.set(value)
    }
}
