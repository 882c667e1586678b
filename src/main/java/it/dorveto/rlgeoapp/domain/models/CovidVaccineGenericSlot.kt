/*
 * Sealed parcelable base for slot titles and slot combinations.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class CovidVaccineGenericSlot : Parcelable
