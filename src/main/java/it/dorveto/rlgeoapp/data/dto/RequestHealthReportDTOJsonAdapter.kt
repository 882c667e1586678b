/*
 * Reads and writes RequestHealthReportDTO as a JSON object with the keys fiscal_number, iud,
 * authority_id, repository_id and content_type. fromJson reads keys in any order and throws on
 * explicit nulls as it meets them. It records whether content_type was supplied in a bit mask,
 * then checks that the four required values are present. It builds the object through a cached
 * reflective constructor that applies the class default for an absent contentType. toJson emits
 * the five keys in the options order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestHealthReportDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestHealthReportDTO>() {

    /**
     * selectName returns 0 to 4 by position in this list and -1 for any other key; the when
     * branches rely on this order.
     */
    private val options = JsonReader.Options.of("fiscal_number", "iud", "authority_id", "repository_id", "content_type")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fiscalNumber")

    /**
     * Cached after the first lookup so reflection runs once per adapter; Volatile makes the stored
     * reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<RequestHealthReportDTO>? = null
    override fun fromJson(reader: JsonReader): RequestHealthReportDTO {
        reader.beginObject()
        var fiscalNumber: String? = null
        var id: String? = null
        var authorityId: String? = null
        var repositoryId: String? = null
        var contentType: String? = null
        // Every bit starts set, meaning use the default; only a parameter whose bit is cleared
        // takes the value read from JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, naming both the property and the JSON key
                // along with the reader's path.
                0 -> fiscalNumber =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiscalNumber", "fiscal_number", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "iud", reader)
                2 -> authorityId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorityId", "authority_id", reader)
                3 -> repositoryId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repositoryId", "repository_id", reader)
                4 -> {
                    contentType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                    // Clears bit 4 (value 16), the fifth parameter: -1 and 0xffffffef gives -17,
                    // so the read contentType overrides the default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The five String parameters, the int mask and the marker form the signature of Kotlin's
        // default-argument constructor.
        val localConstructor = constructorRef ?: RequestHealthReportDTO::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Absent required keys throw here, after endObject. If contentType is still null, its mask
        // bit stays set and the class default is used.
        return localConstructor.newInstance(
            fiscalNumber ?: throw Util.missingProperty("fiscalNumber", "fiscal_number", reader),
            id ?: throw Util.missingProperty("id", "iud", reader),
            authorityId ?: throw Util.missingProperty("authorityId", "authority_id", reader),
            repositoryId ?: throw Util.missingProperty("repositoryId", "repository_id", reader),
            contentType,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthReportDTO?) {
        // Null is refused; callers wrap the adapter with nullSafe() to permit it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fiscal_number")
        stringAdapter.toJson(writer, value.fiscalNumber)
        writer.name("iud")
        stringAdapter.toJson(writer, value.id)
        writer.name("authority_id")
        stringAdapter.toJson(writer, value.authorityId)
        writer.name("repository_id")
        stringAdapter.toJson(writer, value.repositoryId)
        writer.name("content_type")
        stringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestHealthReportDTO)"
    }
}
