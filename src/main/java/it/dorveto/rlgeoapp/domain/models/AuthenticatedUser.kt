package it.dorveto.rlgeoapp.domain.models

/**
 * The signed-in user: names from the ID token claims, or the id and access token of the gateway.
 */
data class AuthenticatedUser(
    val firstName: String = "",
    val lastName: String = "",
    val id: String? = null,
    val accessToken: String? = null
)
