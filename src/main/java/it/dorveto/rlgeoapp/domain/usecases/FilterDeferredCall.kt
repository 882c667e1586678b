/*
 * Starts the filter lookup as a Deferred in a scope the caller supplies, and each invoke starts a
 * new request.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class FilterDeferredCall(private val useCase: UserUseCaseImpl) {
    operator fun invoke(scope: CoroutineScope) = scope.async {
        FilterRepositoryCall(useCase).fetch()
    }
}
