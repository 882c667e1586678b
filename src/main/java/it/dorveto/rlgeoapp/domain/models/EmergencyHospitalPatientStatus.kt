/*
 * Holds one emergency-hospital patient's state (the care-stage dates, priority, requested services
 * and discharge values) and flattens it into an Android Parcel. writeToParcel writes the fields in
 * a fixed order and hands the priority and each service to their own writeToParcel.
 * Creator.createFromParcel reads the fields back in exactly that order through the nested
 * creators. Priority and Service follow the same pattern, each with its own CREATOR.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable
import it.dorveto.rlgeoapp.domain.models.enums.EmergencyHospitalPatientServiceType
import java.util.Date

/**
 * endDate and the nursing, examination and observation dates may be null; the other values must be
 * present, or the !! and non-null casts in the creator throw on read.
 */
data class EmergencyHospitalPatientStatus(
    val id: String,
    val startDate: Date,
    val endDate: Date?,
    val emergencyHospitalId: String,
    val boxNumber: String,
    val status: String,
    val priority: Priority,
    val triageDate: Date,
    val nursingDate: Date?,
    val examinationDate: Date?,
    val observationDate: Date?,
    val services: List<Service>,
    val discharge: String,
    val defaultDischarge: String,
    val pendingDischarge: String
) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(id)
        // Dates go through Java serialization, so a null endDate is written as null and read back
        // as null.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(emergencyHospitalId)
        parcel.writeString(boxNumber)
        parcel.writeString(status)
        // Priority writes only its code and name, with no class marker, so the reader must call
        // Priority.CREATOR at this same position.
        priority.writeToParcel(parcel, flags)
        parcel.writeSerializable(triageDate)
        parcel.writeSerializable(nursingDate)
        parcel.writeSerializable(examinationDate)
        parcel.writeSerializable(observationDate)
        // The count comes first so the reader knows how many services follow. For example, 2
        // services write 2 and then two groups of type, requested, executed and read.
        parcel.writeInt(services.size)
        for (service in services) {
            service.writeToParcel(parcel, flags)
        }
        parcel.writeString(discharge)
        parcel.writeString(defaultDischarge)
        parcel.writeString(pendingDischarge)
    }

    data class Priority(
        val code: String,
        val name: String
    ) : Parcelable
    {
        override fun describeContents(): Int
        {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            dest!!.writeString(code)
            dest.writeString(name)
        }

        class Creator: Parcelable.Creator<Priority> {
            override fun createFromParcel(source: Parcel?): Priority {
                return Priority(
                    source!!.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Priority?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Priority> = Creator()
        }
    }

    data class Service(
        val type: EmergencyHospitalPatientServiceType,
        val requested: Int,
        val executed: Int,
        val read: Int
    ) : Parcelable
    {
        fun isCompleted(): Boolean
        {
            // Both counts must equal requested. For example, requested 3, executed 3 and read 2
            // gives false.
            return requested == executed && requested == read
        }

        override fun describeContents(): Int
        {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int)
        {
            // The enum is stored by its name, and valueOf on read throws if the name matches no
            // constant.
            dest!!.writeString(type.name)
            dest.writeInt(requested)
            dest.writeInt(executed)
            dest.writeInt(read)
        }

        class Creator: Parcelable.Creator<Service> {
            override fun createFromParcel(source: Parcel?): Service {
                return Service(
                    EmergencyHospitalPatientServiceType.valueOf(source!!.readString()!!),
                    source.readInt(),
                    source.readInt(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Service> = Creator()
        }
    }

    class Creator: Parcelable.Creator<EmergencyHospitalPatientStatus> {
        override fun createFromParcel(source: Parcel?): EmergencyHospitalPatientStatus {
            // Each read must match writeToParcel's order one for one, so any change to either side
            // must be made on both.
            return EmergencyHospitalPatientStatus(
                source!!.readString()!!,
                source.readSerializable() as Date,
                source.readSerializable() as Date?,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                Priority.CREATOR.createFromParcel(source),
                source.readSerializable() as Date,
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                (0 until source.readInt()).map {
                    // The lambda runs once per index, and each run takes the next service from the
                    // parcel in the order it was written.
                    Service.CREATOR.createFromParcel(source)
                },
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EmergencyHospitalPatientStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmergencyHospitalPatientStatus> = Creator()
    }
}
