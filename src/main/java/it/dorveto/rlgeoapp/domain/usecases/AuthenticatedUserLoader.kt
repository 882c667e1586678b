/*
 * Fetches the signed-in user, throwing NullPointerException if the authentication manager returns
 * none.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.AuthenticatedUser

internal suspend fun loadAuthenticatedUser(useCase: UserUseCaseImpl): AuthenticatedUser =
    useCase.authenticationManager.getUser()!!
