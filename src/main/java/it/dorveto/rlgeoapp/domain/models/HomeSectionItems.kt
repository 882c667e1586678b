/*
 * Common Parcelable supertype for home section entries; HomeSectionItem extends it.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class HomeSectionItems() : Parcelable
