/*
 * Serializes the drive-in patient response, mapping JSON "content" to patients and "_messages" to
 * messages. Each key has its own list adapter, resolved from Moshi at construction for
 * List<PatientDTO> and List<MessageDTO>. Those list adapters hand each element to the adapter
 * Moshi holds for its type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResponseDriveInPatientDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInPatientDTO>() {
    /**
     * Index 0 is "content" and index 1 is "_messages", matching the when branches in fromJson; the
     * leading underscore is part of the key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "_messages")

    private val listOfPatientDTOAdapter: JsonAdapter<List<ResponseDriveInPatientDTO.PatientDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ResponseDriveInPatientDTO.PatientDTO::class.java),
        emptySet(), "patients")

    private val listOfMessageDTOAdapter: JsonAdapter<List<MessageDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageDTO::class.java),
        emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ResponseDriveInPatientDTO {
        var patients: List<ResponseDriveInPatientDTO.PatientDTO>? = null
        // Both lists stay null unless their key is present, so a body with only "content" yields
        // null messages, not an empty list.
        var messages: List<MessageDTO>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> patients = listOfPatientDTOAdapter.fromJson(reader)
                1 -> messages = listOfMessageDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInPatientDTO(
            patients = patients,
            messages = messages
        )
    }

    /**
     * Writes "content" before "_messages", whichever of the properties are null.
     */
    override fun toJson(writer: JsonWriter, value: ResponseDriveInPatientDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfPatientDTOAdapter.toJson(writer, value.patients)
        writer.name("_messages")
        listOfMessageDTOAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInPatientDTO)"
}
