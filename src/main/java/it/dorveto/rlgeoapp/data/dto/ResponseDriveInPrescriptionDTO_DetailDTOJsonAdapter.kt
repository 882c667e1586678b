/*
 * Reads and writes ResponseDriveInPrescriptionDTO.DetailDTO as a JSON object with the keys
 * "quantita" and "service", handing the service object to the ServiceDTO adapter obtained from
 * Moshi. Any other key is skipped, and a missing key leaves its property null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO.DetailDTO
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO.DetailDTO.ServiceDTO

class ResponseDriveInPrescriptionDTO_DetailDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailDTO>() {
    /**
     * "quantita" maps to index 0 and "service" to index 1 in the fromJson branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quantita", "service")

    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "quantita")

    private val serviceAdapter: JsonAdapter<ServiceDTO> =
            moshi.adapter(ServiceDTO::class.java, emptySet(), "service")

    /**
     * Always returns an instance, even for {}, and a later duplicate key replaces the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): DetailDTO {
        var quantita: Int? = null
        var service: ServiceDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> quantita = integerAdapter.fromJson(reader)
                1 -> service = serviceAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DetailDTO(
                quantita = quantita,
                service = service
        )
    }

    override fun toJson(writer: JsonWriter, value: DetailDTO?) {
        // Null is rejected instead of being written, so callers that allow null wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in table order, quantita first and then service.
        writer.name("quantita")
        integerAdapter.toJson(writer, value.quantita)
        writer.name("service")
        serviceAdapter.toJson(writer, value.service)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInPrescriptionDTO.DetailDTO)"
}
