/*
 * Reads and writes SimpleSectionDTO as a JSON object with the keys "title" and "services". The
 * title goes through a LocalizedText adapter, and the "services" array goes through a
 * List<ElementDTO> adapter whose result fills the elements property. Names outside the options
 * list are skipped, and a missing key leaves its property null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SimpleSectionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleSectionDTO>() {
    /**
     * Index 0 is "title" and index 1 is "services"; these must line up with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "services")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val elementsAdapter: JsonAdapter<List<ElementDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ElementDTO::class.java),
            emptySet(), "elements")

    private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")
    /**
     * 38 = 21 prefix characters + 16 for "SimpleSectionDTO" + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SimpleSectionDTO").append(')') }

    override fun fromJson(reader: JsonReader): SimpleSectionDTO {
        var title: LocalizedText? = null
        var elements: List<ElementDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = localizedTextAdapter.fromJson(reader)
                1 -> elements = elementsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SimpleSectionDTO(
        title = title,
        elements = elements
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleSectionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        localizedTextAdapter.toJson(writer, value.title)
        // Written under the JSON name "services" rather than the property name, so the output
        // reads back through fromJson's index 1.
        writer.name("services")
        elementsAdapter.toJson(writer, value.elements)
        writer.endObject()
    }
}
