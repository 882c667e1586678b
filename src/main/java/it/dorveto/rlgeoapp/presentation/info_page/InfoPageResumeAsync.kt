/*
 * Launches the session check as an async coroutine in the given scope. The Deferred yields the
 * fragment's view model, or null when the fragment has none.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class InfoPageResumeAsync(
    private val fragment: InfoPageSectionFragment,
) {

    fun start(
        scope: CoroutineScope,
    ): Deferred<InfoPageViewModel?> {
        return scope.async {
            InfoPageSessionCheck(fragment).check()
        }
    }
}
