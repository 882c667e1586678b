/*
 * Converts AppElementDTO to and from a JSON object with the keys title, image and action. title is
 * read through the LocalizedText adapter and the other two through the String adapter, both
 * obtained from the Moshi instance. fromJson collects each known key into a local in any order and
 * builds the DTO once the object ends, while toJson writes the three keys in that fixed order.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppElementDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AppElementDTO>() {
    /**
     * The position of each name here is the number matched in fromJson's when branches, so
     * reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "image", "action")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val localizedTextAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java, emptySet(), "title")
    override fun toString(): String = "GeneratedJsonAdapter(AppElementDTO)"
    override fun fromJson(reader: JsonReader): AppElementDTO {
        reader.beginObject()
        var title: LocalizedText? = null
        var image: String? = null
        var action: String? = null
        // An absent key leaves its variable null, and a repeated key overwrites the earlier value,
        // so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = localizedTextAdapter.fromJson(reader)
                1 -> image = stringAdapter.fromJson(reader)
                2 -> action = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppElementDTO(title, image, action)
    }

    override fun toJson(writer: JsonWriter, appElementDTO: AppElementDTO?) {
        if (appElementDTO == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        localizedTextAdapter.toJson(writer, appElementDTO.title)
        writer.name("image")
        stringAdapter.toJson(writer, appElementDTO.image)
        writer.name("action")
        stringAdapter.toJson(writer, appElementDTO.action)
        writer.endObject()
    }
}
