/*
 * Turns a notification-settings JSON object into ResponseNotificationSettingDTO and back. It uses
 * a shared String adapter for seven text fields and a boxed Long adapter for "id". fromJson
 * records each value by the options index that selectName returns and builds the DTO once the
 * object ends. toJson writes all eight keys in table order, including the snake_case ones such as
 * "codice_fiscale" and "last_login".
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseNotificationSettingDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseNotificationSettingDTO>() {

    val options: Options = Options.of("code", "message", "id", "token", "codice_fiscale", "sistema_operativo", "tipo_telefono", "last_login")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * javaObjectType picks java.lang.Long instead of the primitive long, so the adapter's type
     * admits null and the id local can stay null when the key is missing.
     */
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ResponseNotificationSettingDTO {
        reader.beginObject()
        var code: String? = null
        var message: String? = null
        var id: Long? = null
        var token: String? = null
        var codiceFiscale: String? = null
        var sistemaOperativo: String? = null
        var tipoTelefono: String? = null
        var lastLogin: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key outside the eight listed, such as a field added by the server, is
                    // skipped whole: name first, then value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> id = longAdapter.fromJson(reader)
                3 -> token = stringAdapter.fromJson(reader)
                4 -> codiceFiscale = stringAdapter.fromJson(reader)
                5 -> sistemaOperativo = stringAdapter.fromJson(reader)
                6 -> tipoTelefono = stringAdapter.fromJson(reader)
                7 -> lastLogin = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are passed by position, so the constructor's parameter order has to match
        // code, message, id, token, codiceFiscale, sistemaOperativo, tipoTelefono, lastLogin.
        return ResponseNotificationSettingDTO(code, message, id, token, codiceFiscale, sistemaOperativo, tipoTelefono, lastLogin)
    }

    override fun toJson(writer: JsonWriter, value: ResponseNotificationSettingDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        // "codice_fiscale" is written from fiscalNumber, "sistema_operativo" from os and
        // "tipo_telefono" from phoneType; the JSON names differ from the property names.
        writer.name("codice_fiscale")
        stringAdapter.toJson(writer, value.fiscalNumber)
        writer.name("sistema_operativo")
        stringAdapter.toJson(writer, value.os)
        writer.name("tipo_telefono")
        stringAdapter.toJson(writer, value.phoneType)
        writer.name("last_login")
        stringAdapter.toJson(writer, value.lastLogin)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 21 + "ResponseNotificationSettingDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseNotificationSettingDTO")
            append(')')
        }
    }
}
