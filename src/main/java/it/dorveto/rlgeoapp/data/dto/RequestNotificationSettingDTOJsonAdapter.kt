/*
 * Serializes RequestNotificationSettingDTO to and from a JSON object with the keys token,
 * sistema_operativo, tipo_telefono and last_login, which feed token, androidVersion, phoneModel
 * and lastLogin. fromJson accepts the keys in any order and throws on an explicit null as soon as
 * it is read. It throws for an absent key after endObject, then constructs the object directly
 * with named arguments. toJson writes the four keys in fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestNotificationSettingDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestNotificationSettingDTO>() {

    /**
     * Positions 0 to 3 here are the values selectName returns and the when branches expect.
     */
    private val options = JsonReader.Options.of("token", "sistema_operativo", "tipo_telefono", "last_login")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): RequestNotificationSettingDTO {
        reader.beginObject()
        var token: String? = null
        var androidVersion: String? = null
        var phoneModel: String? = null
        var lastLogin: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                // The JSON key differs from the property name; unexpectedNull reports both, along
                // with the reader path.
                1 -> androidVersion =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("androidVersion", "sistema_operativo", reader)
                2 -> phoneModel =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneModel", "tipo_telefono", reader)
                3 -> lastLogin =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastLogin", "last_login", reader)
                -1 -> {
                    // Unrecognised keys and their values are discarded, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four values are required; the first one missing throws, and later ones are not
        // checked.
        return RequestNotificationSettingDTO(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            androidVersion = androidVersion ?: throw Util.missingProperty("androidVersion", "sistema_operativo", reader),
            phoneModel = phoneModel ?: throw Util.missingProperty("phoneModel", "tipo_telefono", reader),
            lastLogin = lastLogin ?: throw Util.missingProperty("lastLogin", "last_login", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestNotificationSettingDTO?) {
        // Null is refused rather than written as JSON null; wrap the adapter with nullSafe() for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("sistema_operativo")
        stringAdapter.toJson(writer, value.androidVersion)
        writer.name("tipo_telefono")
        stringAdapter.toJson(writer, value.phoneModel)
        writer.name("last_login")
        stringAdapter.toJson(writer, value.lastLogin)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestNotificationSettingDTO)"
    }
}
