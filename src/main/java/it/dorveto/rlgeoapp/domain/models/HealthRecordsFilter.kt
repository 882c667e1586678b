/*
 * Holds a tree of filters, each with a title, a list of codes and optional nested children, and
 * flattens it into a Parcel and back by recursion.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcel
import android.os.Parcelable

data class HealthRecordsFilter(
    val title: String, val codeList: List<String>, val children: List<HealthRecordsFilter>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(codeList)
        // A 0 or 1 flag keeps a null child list apart from an empty one; two leaf children write
        // 1, 2, then each child's title, codes and 0.
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)
            children.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<HealthRecordsFilter> {
        override fun createFromParcel(parcel: Parcel): HealthRecordsFilter =
            HealthRecordsFilter(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else ArrayList<HealthRecordsFilter>().apply {
                    for (i in 0 until parcel.readInt())
                        add(CREATOR.createFromParcel(parcel))
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<HealthRecordsFilter?>(size)
    }
}
