package it.dorveto.rlgeoapp.presentation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Invoked each time the close required state changes.
 *
 * @property activity The activity whose close required flag is updated.
 */
private class CloseRequiredCollector(private val activity: MainActivity) : FlowCollector<Boolean> {

    /**
     * Emits a new value by updating the close required flag of the [MainActivity].
     *
     * @param value A new value indicating if close is required or not.
     */
    override suspend fun emit(value: Boolean) {

        // Only the flag is set; the activity is not closed here, so closing depends on whatever
        // later reads this flag.
        activity.closeRequiredFlag.set(value)

    }

}
