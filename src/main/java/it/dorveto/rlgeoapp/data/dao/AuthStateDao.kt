/*
 * Stores an AppAuth AuthState together with a first and last name as a single JSON string, and
 * rebuilds it from that string. The AuthState's own serialized form is nested under its key, and a
 * missing key makes deserialization throw JSONException.
 */
package it.dorveto.rlgeoapp.data.dao

import net.openid.appauth.AuthState

import org.json.JSONException
import org.json.JSONObject

data class AuthStateDao(
    val authState: AuthState,
    val firstName: String,
    val lastName: String,
)  {
    @Throws(JSONException::class)
    fun jsonSerializeString(): String = JSONObject().run {
        put(LAST_NAME_JSON_KEY, lastName)
        put(FIRST_NAME_JSON_KEY, firstName)
        // The AuthState goes in as a string rather than an object, so reading it back needs
        // getString followed by AuthState.jsonDeserialize.
        put(AUTH_STATE_JSON_KEY, authState.jsonSerializeString())
        toString()
    }

    companion object {
        private val TAG = AuthStateDao::class.java.toString()

        private const val LAST_NAME_JSON_KEY = "last_name"
        private const val FIRST_NAME_JSON_KEY = "first_name"
        private const val AUTH_STATE_JSON_KEY = "auth_state"

        @Throws(JSONException::class)
        fun jsonDeserialize(data: String): AuthStateDao = JSONObject(data).run {
            AuthStateDao(
                AuthState.jsonDeserialize(getString(AUTH_STATE_JSON_KEY)),
                optString(FIRST_NAME_JSON_KEY, ""),
                optString(LAST_NAME_JSON_KEY, ""),
            )
        }
    }
}
