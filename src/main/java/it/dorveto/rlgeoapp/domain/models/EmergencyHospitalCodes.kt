/*
 * Groups three code lists: discharge codes, pending discharge codes and phases. Each list is a
 * Reason, which holds a default localized text and a list of Codes. The whole tree is Parcelable.
 * When written, the outer object writes its three Reasons in field order. Each Reason writes its
 * default text, then a count, then each Code. Each Code writes its string, then its title. Every
 * parcel constructor reads in exactly that order, so any change to one writeToParcel must be
 * matched in its paired constructor.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.data.dto.LocalizedText

data class EmergencyHospitalCodes(
    val dischargeCodes: Reason,
    val pendingDischargeCodes: Reason,
    val phases: Reason
) : Parcelable {
    data class Reason(
        val default: LocalizedText,
        val codes: List<Code>
    ) : Parcelable {
        /**
         * Reads the default text, then an int count, then that many Codes. For example, a count of
         * 2 reads two Codes, and a count of 0 gives an empty list.
         */
        constructor(parcel: Parcel) : this(
            LocalizedText.CREATOR.createFromParcel(parcel),
            parcel.readInt().let { size ->
                ArrayList<Code>(size).also { codes ->
                    repeat(size) { codes.add(Code.CREATOR.createFromParcel(parcel)) }
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            default.writeToParcel(parcel, flags)
            // The size has to come before the items so the reading constructor knows how many
            // Codes to read back.
            parcel.writeInt(codes.size)
            codes.forEach { it.writeToParcel(parcel, flags) }
        }

        override fun describeContents(): Int = 0

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Reason> {
                override fun createFromParcel(parcel: Parcel): Reason = Reason(parcel)
                override fun newArray(size: Int): Array<Reason?> = arrayOfNulls(size)
            }
        }
    }

    data class Code(
        val code: String,
        val title: LocalizedText
    ) : Parcelable {
        /**
         * readString()!! throws if this slot holds null. writeToParcel never writes one there,
         * because code is non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            LocalizedText.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            title.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Code> {
                override fun createFromParcel(parcel: Parcel): Code = Code(parcel)
                override fun newArray(size: Int): Array<Code?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the three Reasons in the same order writeToParcel writes them: discharge codes,
     * pending discharge codes, then phases.
     */
    constructor(parcel: Parcel) : this(
        Reason.CREATOR.createFromParcel(parcel),
        Reason.CREATOR.createFromParcel(parcel),
        Reason.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        dischargeCodes.writeToParcel(parcel, flags)
        pendingDischargeCodes.writeToParcel(parcel, flags)
        phases.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<EmergencyHospitalCodes> {
            override fun createFromParcel(parcel: Parcel): EmergencyHospitalCodes =
                EmergencyHospitalCodes(parcel)

            override fun newArray(size: Int): Array<EmergencyHospitalCodes?> =
                arrayOfNulls(size)
        }
    }
}
