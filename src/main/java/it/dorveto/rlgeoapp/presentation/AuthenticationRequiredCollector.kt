package it.dorveto.rlgeoapp.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Invoked each time the authentication required state changes.
 *
 * @property activity The activity whose authentication required flag is updated.
 */
private class AuthenticationRequiredCollector(private val activity: MainActivity) : FlowCollector<Boolean> {

    /**
     * Emits a new value by updating the authentication required flag of the [MainActivity].
     *
     * @param value A new value indicating if authentication is required or not.
     */
    override suspend fun emit(value: Boolean) {

        // Only the flag is set here; nothing else changes in this collector, so whatever reads the
        // flag decides when to act on it.
        activity.authenticationRequiredFlag.set(value)

    }

}
