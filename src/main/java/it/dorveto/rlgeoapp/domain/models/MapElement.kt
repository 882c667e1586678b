/*
 * Sealed map-point base with nullable coordinates and a mutable distance defaulting to
 * Float.MAX_VALUE.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class MapElement(open val latitude: Double?, open val longitude: Double?, distance: Float = Float.MAX_VALUE) : Parcelable {
    open var distance: Float = distance
}
