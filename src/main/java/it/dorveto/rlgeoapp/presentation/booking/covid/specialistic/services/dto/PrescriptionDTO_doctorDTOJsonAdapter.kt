/*
 * Reads and writes PrescriptionDTO.doctorDTO as a JSON object with two required keys, "id" and
 * "doctorType", through Moshi delegates obtained once in the constructor. Known keys go into
 * nullable locals and unknown keys are skipped. The object is built only after endObject, and any
 * absent key then raises a missing-property error.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO

class PrescriptionDTO_doctorDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionDTO.doctorDTO>() {
    /**
     * Index 0 is "id" and 1 is "doctorType", matching the when branches below, so the two must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "doctorType")
    
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    
    private val doctorTypeAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "doctorType")
    
    override fun fromJson(reader: JsonReader): PrescriptionDTO.doctorDTO {
        var id: String? = null
        var doctorType: SimpleGenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; an explicit null throws unexpectedNull
            // immediately.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> doctorType =
                    doctorTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctorType", "doctorType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = PrescriptionDTO.doctorDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            doctorType = doctorType ?: throw Util.missingProperty("doctorType", "doctorType", reader)
        )
        return result
    }
    
    override fun toJson(writer: JsonWriter, value_: PrescriptionDTO.doctorDTO?) {
        // Null input is rejected; wrap this adapter with nullSafe to write a nullable doctor.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        
        idAdapter.toJson(writer, value_.id)
        writer.name("doctorType")
        
        // The nested fields of doctorType are written entirely by the SimpleGenericDTO delegate.
        doctorTypeAdapter.toJson(writer, value_.doctorType)
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(PrescriptionDTO.doctorDTO)"
    }
}
