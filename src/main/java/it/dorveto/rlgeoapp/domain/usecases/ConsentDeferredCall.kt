/*
 * Wraps the consent lookup in a Deferred that starts in a scope the caller supplies.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ConsentDeferredCall(
    private val useCase: UserUseCaseImpl,
    private val accessToken: String,
    private val fiscalNumber: String
) {
    /**
     * Each call builds a new repository call and starts a separate request.
     */
    operator fun invoke(scope: CoroutineScope) = scope.async {
        ConsentRepositoryCall(useCase, accessToken, fiscalNumber).fetch()
    }
}
