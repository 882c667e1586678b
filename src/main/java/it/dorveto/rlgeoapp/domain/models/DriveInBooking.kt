package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Modello di dominio che rappresenta una prenotazione drive-in
 * Supporta la serializzazione Parcelable per il passaggio tra componenti
 */
data class DriveInBooking(
    val id: String,
    val reservationId: String,
    val diaryId: String,
    val startTime: String
) : Parcelable {
    /**
     * Costruttore per ricreare l'oggetto da Parcel
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Scrive l'oggetto nel Parcel per la serializzazione
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields must be written in the same order the Parcel constructor reads them back;
        // reordering either side mixes up the four strings.
        parcel.writeString(id)
        parcel.writeString(reservationId)
        parcel.writeString(diaryId)
        parcel.writeString(startTime)
    }

    /**
     * Descrive il contenuto speciale del Parcelable
     */
    override fun describeContents(): Int {
        // No file descriptors among the fields, so no special content flags.
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android framework looks it
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DriveInBooking> = object : Parcelable.Creator<DriveInBooking> {
            override fun createFromParcel(parcel: Parcel): DriveInBooking {
                return DriveInBooking(parcel)
            }

            override fun newArray(size: Int): Array<DriveInBooking?> {
                return arrayOfNulls(size)
            }
        }
    }
}
