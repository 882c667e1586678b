/*
 * Parcelable user profile held as a list of string values, each tagged by a UserInfoType.
 */
package it.dorveto.rlgeoapp.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import it.dorveto.rlgeoapp.domain.models.enums.UserInfoType

@Parcelize
data class UserData(val data: List<AdditionalUserInfo>) : Parcelable {

    @Parcelize
    data class AdditionalUserInfo(val type: UserInfoType, val value: String) : Parcelable
}
