/*
 * Parcelable access token paired with its expiry time in milliseconds.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Token constructor(
        val accessToken: String,
        val expirationTimestamp: Long
) : Parcelable {

    fun isValid(): Boolean {
        // Blank tokens fail, and an expiry equal to the current millisecond also fails.
        return !accessToken.isBlank() && expirationTimestamp > System.currentTimeMillis()
    }

}
