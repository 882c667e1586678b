/*
 * Sealed parcelable base that AvailableSlotTitle and AvailableSlotItem extend, letting one list
 * hold date headings and slot entries.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class AvailableSlot : Parcelable
