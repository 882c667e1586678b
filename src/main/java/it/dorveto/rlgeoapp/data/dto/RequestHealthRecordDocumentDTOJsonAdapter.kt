/*
 * Reads and writes RequestHealthRecordDocumentDTO as a JSON object with the keys iud,
 * authority_id, repository_id and content_type. fromJson walks the object once and matches each
 * key against the options table. It rejects explicit nulls as soon as they are read, then builds
 * the result through a reflective constructor that takes a defaults bit mask, and caches that
 * lookup in constructorRef. toJson writes the same four keys in a fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestHealthRecordDocumentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RequestHealthRecordDocumentDTO>() {

    /**
     * The position of each string sets the index that selectName returns, so reordering these keys
     * means renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("iud", "authority_id", "repository_id", "content_type")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Filled on the first fromJson and reused afterwards; Volatile lets other threads see the
     * stored constructor, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RequestHealthRecordDocumentDTO>? = null
    override fun fromJson(reader: JsonReader): RequestHealthRecordDocumentDTO {
        reader.beginObject()
        var id: String? = null
        var authorityId: String? = null
        var repositoryId: String? = null
        var contentType: String? = null
        // In the constructor Kotlin emits for default arguments, bit i set means parameter i takes
        // its default; -1 starts with every bit set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "iud", reader)
                1 -> authorityId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorityId", "authority_id", reader)
                2 -> repositoryId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repositoryId", "repository_id", reader)
                3 -> {
                    contentType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                    // Clears bit 3 (value 8), the fourth parameter, so the read contentType is
                    // used: -1 and 0xfffffff7 gives -9. No other branch touches the mask.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Matches the four String parameters plus the int mask and the marker, which is the shape
        // of Kotlin's default-argument constructor.
        val localConstructor = constructorRef ?: RequestHealthRecordDocumentDTO::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Absent required keys throw only here, after the whole object has been consumed. If
        // content_type never appeared, contentType is null and bit 3 stays set, so the class
        // default is used instead of null.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "iud", reader),
            authorityId ?: throw Util.missingProperty("authorityId", "authority_id", reader),
            repositoryId ?: throw Util.missingProperty("repositoryId", "repository_id", reader),
            contentType,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestHealthRecordDocumentDTO?) {
        // Refuses null rather than writing JSON null; callers wrap the adapter with nullSafe()
        // when nulls are allowed.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
        return "GeneratedJsonAdapter(RequestHealthRecordDocumentDTO)"
    }
}
