/*
 * Lock-process response: nullable process id plus messages from the "_messages" key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json

data class V3DeleteLockProcess(
    @Json(name = "processId") val processId: String?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
)
