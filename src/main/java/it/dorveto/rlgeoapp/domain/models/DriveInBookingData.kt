package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Modello di dominio che rappresenta i dati di prenotazione drive-in
 * Supporta la serializzazione Parcelable per il passaggio tra componenti
 */
data class DriveInBookingData(
    val processId: String,
    val slots: List<AvailableSlot>
) : Parcelable {
    /**
     * Costruttore per ricreare l'oggetto da Parcel
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<AvailableSlot?>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Each slot is read with this class's loader; the count read just before says how
                // many to expect.
                add(parcel.readParcelable(DriveInBookingData::class.java.classLoader))
            }
        } as List<AvailableSlot>
    )

    /**
     * Scrive l'oggetto nel Parcel per la serializzazione
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(processId)
        // The size goes first so the reader knows how many slots follow; an empty list writes only
        // 0.
        parcel.writeInt(slots.size)
        for (slot in slots) {
            // Written one by one, matching the loop in the Parcel constructor.
            parcel.writeParcelable(slot, flags)
        }
    }

    /**
     * Descrive il contenuto speciale del Parcelable
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android framework looks it
         * up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DriveInBookingData> = object : Parcelable.Creator<DriveInBookingData> {
            override fun createFromParcel(parcel: Parcel): DriveInBookingData {
                return DriveInBookingData(parcel)
            }

            override fun newArray(size: Int): Array<DriveInBookingData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
