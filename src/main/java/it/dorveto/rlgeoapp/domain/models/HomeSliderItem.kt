/*
 * Parcelable base for slider entries, each with an optional title and image.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

sealed class HomeSliderItem(
    open val title: LocalizedText?,
    open val image: String?
) : Parcelable
