/*
 * Maps RequestHealthReportListDTO to a JSON object with the keys fiscal_number, password and
 * tscns, where tscns carries the healthCard property. All three fields are required and non-null.
 * fromJson throws on an explicit null as soon as it is read, and on an absent key only after the
 * object is closed. It then calls the constructor directly with named arguments. toJson writes the
 * three keys in the options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestHealthReportListDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestHealthReportListDTO>() {

    /**
     * Index 0 is fiscal_number, 1 is password and 2 is tscns; the when branches below depend on
     * this order.
     */
    private val options = JsonReader.Options.of("fiscal_number", "password", "tscns")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fiscalNumber")

    override fun fromJson(reader: JsonReader): RequestHealthReportListDTO {
        reader.beginObject()
        var fiscalNumber: String? = null
        var password: String? = null
        var healthCard: String? = null
        // A repeated key simply reassigns the variable, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fiscalNumber =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiscalNumber", "fiscal_number", reader)
                1 -> password =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                // The JSON key tscns feeds healthCard, and the error message names both so either
                // side can be traced.
                2 -> healthCard =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthCard", "tscns", reader)
                -1 -> {
                    // Any other key is skipped with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The null checks here catch keys that never appeared, which the loop cannot detect.
        return RequestHealthReportListDTO(
            fiscalNumber = fiscalNumber ?: throw Util.missingProperty("fiscalNumber", "fiscal_number", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            healthCard = healthCard ?: throw Util.missingProperty("healthCard", "tscns", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthReportListDTO?) {
        // Null is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fiscal_number")
        stringAdapter.toJson(writer, value.fiscalNumber)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("tscns")
        stringAdapter.toJson(writer, value.healthCard)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestHealthReportListDTO)"
    }
}
