/*
 * Passes the new auth string and any authorization error straight to the fragment's getHealthCard.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import net.openid.appauth.AuthorizationException

internal suspend fun resumeHealthCard(fragment: HealthCardFragment, newAuth: String?, authException: AuthorizationException?) = fragment.getHealthCard(newAuth, authException)
