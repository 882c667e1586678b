/*
 * Launches the getMyData request with async in the given scope and returns a Deferred that the
 * caller awaits for the result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class MyDataAdditionalDataAsync(
        private val impl: UserUseCaseImpl,
        private val accessToken: String,
        private val fiscalNumber: String) {
    operator fun invoke(scope: CoroutineScope) =
        scope.async { MyDataAdditionalDataFetch(impl, accessToken, fiscalNumber)() }
}
