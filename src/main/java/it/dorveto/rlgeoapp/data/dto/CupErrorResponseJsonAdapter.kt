/*
 * Decodes and encodes CupErrorResponse through the Kotlin constructor that takes a bit mask and a
 * marker argument and applies parameter defaults, found once by reflection and cached. Each known
 * key is read into a local, and reading status or exception clears a bit in constructMask.
 * httpCode is not passed to the constructor but assigned afterwards, only when its key appeared.
 * toJson writes all four keys in options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CupErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CupErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_messages", "status", "exception", "httpCode")

    /**
     * The key _messages maps to the errors property, and the element type is built with
     * Types.newParameterizedType so Moshi can supply an adapter for List<MessageDTO>.
     */
    private val listOfMessageDTOAdapter: JsonAdapter<List<MessageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java), emptySet(), "errors")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val cupExceptionDTOAdapter: JsonAdapter<CupExceptionDTO> = moshi.adapter(CupExceptionDTO::class.java, emptySet(), "exception")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "httpCode")
    /**
     * Volatile makes a constructor cached by one thread visible to others, and two racing first
     * calls each look it up, which only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<CupErrorResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CupErrorResponse)"
    override fun fromJson(reader: JsonReader): CupErrorResponse {
        reader.beginObject()
        var errors: List<MessageDTO>? = null
        var status: String? = null
        var exception: CupExceptionDTO? = null
        var httpCode: Int? = null

        var constructSet = false
        // Cleared bits mark the defaulted constructor parameters that were read from the JSON
        var constructMask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errors = listOfMessageDTOAdapter.fromJson(reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    // -0x3 is all ones except bit 1, so starting from -1 the mask becomes -3, and
                    // after exception also clears bit 2 with -0x5 it becomes -7.
                    constructMask = constructMask and -0x3
                }

                2 -> {
                    exception = cupExceptionDTOAdapter.fromJson(reader)
                    constructMask = constructMask and -0x5
                }

                3 -> {
                    httpCode = integerAdapter.fromJson(reader)
                    // constructSet records that the key was present even with a JSON null value,
                    // so a null here still overwrites the property's default.
                    constructSet = true
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        var ctor = constructorRef
        if (ctor == null) {
            // The lookup uses primitive int for the mask and Moshi's marker class as the last
            // parameter, matching the extra parameters of the defaults-applying constructor.
            ctor = CupErrorResponse::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                CupExceptionDTO::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        val response = ctor!!.newInstance(errors, status, exception, constructMask, null)
        response.httpCode = if (constructSet) httpCode else response.httpCode
        return response
    }

    override fun toJson(writer: JsonWriter, cupErrorResponse: CupErrorResponse?) {
        if (cupErrorResponse == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("_messages")
        listOfMessageDTOAdapter.toJson(writer, cupErrorResponse.errors)
        writer.name("status")
        stringAdapter.toJson(writer, cupErrorResponse.status)
        writer.name("exception")
        cupExceptionDTOAdapter.toJson(writer, cupErrorResponse.exception)
        writer.name("httpCode")
        integerAdapter.toJson(writer, cupErrorResponse.httpCode)
        writer.endObject()
    }
}
