/*
 * Sealed parcelable base whose subclasses carry an optional banner URL and message.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class PrivacySettings(open val bannerUrl: String?, open val message: String?) : Parcelable {

}
