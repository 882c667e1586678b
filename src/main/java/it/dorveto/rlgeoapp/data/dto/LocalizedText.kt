/*
 * Keeps a text in Italian, English and Spanish, parsed by Moshi and parcelled field by field; the
 * shown string follows the locale language from LanguageUtils.
 */
package it.dorveto.rlgeoapp.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.LanguageUtils

@JsonClass(generateAdapter = true)
data class LocalizedText(
    @Json(name = "it")
    val italian: String?,
    @Json(name = "en")
    val english: String?,
    @Json(name = "es")
    val spanish: String?
) : Parcelable{

    companion object {
        /**
         * Android finds the creator through a static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalizedText> {
            // Reads in the order writeToParcel writes: Italian, English, Spanish.
            override fun createFromParcel(parcel: Parcel) = LocalizedText(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            override fun newArray(size: Int): Array<LocalizedText?> = arrayOfNulls(size)
        }
        fun empty() = LocalizedText("", "", "")
        fun dontTranslate(string: String) = LocalizedText(string, string, string)
    }

    /**
     * Languages other than en and es, e.g. fr, fall back to Italian; a null translation gives an
     * empty string.
     */
    val localizedText: String get() = when(LanguageUtils.getLocale().language) {
        "en" -> english ?: ""
        "es" ->  spanish ?: ""
        else ->  italian ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(italian)
        parcel.writeString(english)
        parcel.writeString(spanish)
    }

    override fun describeContents(): Int {
        return 0
    }
}
