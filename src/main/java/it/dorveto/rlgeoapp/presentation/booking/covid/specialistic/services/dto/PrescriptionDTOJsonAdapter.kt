/*
 * Converts a PrescriptionDTO to and from a JSON object with six required keys, using Moshi. The
 * constructor fetches the delegate adapters from the given Moshi once. fromJson reads each known
 * key into a nullable local, skips unknown keys, and builds the DTO only after the whole object is
 * consumed. toJson writes the same six keys in a fixed order through the same delegates, so the
 * nested values are read and written only by those delegates.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO

class PrescriptionDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionDTO>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches below depend
     * on this order; adding or reordering a key means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nre", "priority", "dateOfCompletion", "doctor", "compliationType", "moduleType")
    
    /**
     * This single String adapter also serves dateOfCompletion, both when reading and writing.
     */
    private val nreAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nre")
    
    private val priorityAdapter: JsonAdapter<SimpleGenericDTO> = moshi.adapter(SimpleGenericDTO::class.java, emptySet(), "priority")
    
    private val doctorAdapter: JsonAdapter<PrescriptionDTO.doctorDTO> = moshi.adapter(PrescriptionDTO.doctorDTO::class.java, emptySet(), "doctor")
    
    /**
     * Shared by compliationType and moduleType, since both are GenericDTO.
     */
    private val genericDtoAdapter: JsonAdapter<GenericDTO> = moshi.adapter(GenericDTO::class.java, emptySet(), "compliationType")
    
    override fun fromJson(reader: JsonReader): PrescriptionDTO {
        var nre: String? = null
        var priority: SimpleGenericDTO? = null
        var dateOfCompletion: String? = null
        var doctor: PrescriptionDTO.doctorDTO? = null
        var compliationType: GenericDTO? = null
        var moduleType: GenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is simply overwritten, so the last value wins; an explicit
            // JSON null for any known key throws at once instead of being stored.
            when (reader.selectName(options)) {
                0 -> nre = nreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nre", "nre", reader)
                1 -> priority = priorityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                2 -> dateOfCompletion = nreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateOfCompletion", "dateOfCompletion", reader)
                3 -> doctor = doctorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor", "doctor", reader)
                4 -> compliationType = genericDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compliationType", "compliationType", reader)
                5 -> moduleType = genericDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moduleType", "moduleType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key checks run after endObject, so an object lacking, say, "doctor" fails
        // only once fully read, and it reports the first absent field in constructor argument
        // order.
        var result = PrescriptionDTO(
            nre = nre ?: throw Util.missingProperty("nre", "nre", reader),
            priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
            dateOfCompletion = dateOfCompletion ?: throw Util.missingProperty("dateOfCompletion", "dateOfCompletion", reader),
            doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
            compliationType = compliationType ?: throw Util.missingProperty("compliationType", "compliationType", reader),
            moduleType = moduleType ?: throw Util.missingProperty("moduleType", "moduleType", reader)
        )
        return result
    }
    
    override fun toJson(writer: JsonWriter, value_: PrescriptionDTO?) {
        // Nulls are refused here; a caller that must write a nullable PrescriptionDTO has to wrap
        // this adapter with nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nre")
        
        nreAdapter.toJson(writer, value_.nre)
        writer.name("priority")
        
        priorityAdapter.toJson(writer, value_.priority)
        writer.name("dateOfCompletion")
        
        nreAdapter.toJson(writer, value_.dateOfCompletion)
        writer.name("doctor")
        
        doctorAdapter.toJson(writer, value_.doctor)
        writer.name("compliationType")
        
        genericDtoAdapter.toJson(writer, value_.compliationType)
        writer.name("moduleType")
        
        genericDtoAdapter.toJson(writer, value_.moduleType)
        writer.endObject()
    }
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(PrescriptionDTO)"
    }
}
