/*
 * Builds an AuthenticatedUser by running the access-token request and the user-id lookup as two
 * concurrent child coroutines inside one async, then combining both results. The token is awaited
 * and unwrapped first, while the id lookup keeps running.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import timber.log.Timber

fun CoroutineScope.authorizationsUserAsync(useCase: UserUseCaseImpl) : Deferred<AuthenticatedUser> = async {
    Timber.d("Creating token...")

    val accessTokenDeferred =this.async { useCase.createAccessToken() }
    val idDeferred = this.async { useCase.getMyPosteIdUser() }

    val data1 = accessTokenDeferred.await().getSuccessOrThrow()
    val data2 = idDeferred.await().getSuccessOrThrow()

    AuthenticatedUser(id = data2.id, accessToken = data1.data)
}
