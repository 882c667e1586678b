/*
 * Sealed base pairing a patient with a prescription; subclasses must be Parcelable.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable

sealed class PrescriptionInfo(
    open val patient: Patient,
    open val prescription: Prescription,
): Parcelable {
}
