/*
 * Moshi adapter for BookingConfirmantionDTO, an eight-key object made of plain strings, a single
 * ServiceDTO under "service", a ServiceDTO list under "services" and a GenericDTO under
 * "hospital". Nested values are delegated to adapters fetched from Moshi once at construction, so
 * ServiceDTO parsing runs through whatever adapter Moshi has for that type. Reading fills locals
 * in any key order and builds the DTO after the object closes. Writing emits all eight names in
 * the options order.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.dto.GenericDTO

class BookingConfirmantionDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookingConfirmantionDTO>() {
    /**
     * The when in fromJson uses these positions, from 0 for "id" to 7 for "hospital". Reordering
     * the list without renumbering would send values into the wrong properties or adapters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "processId", "service",
        "code", "startTime", "services", "address", "hospital")

    /**
     * Shared by id, processId, code, startTime and address.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * "service" and "services" hold the same element type but need separate adapters, one for a
     * single object and one for a JSON array.
     */
    private val serviceAdapter: JsonAdapter<BookingConfirmantionDTO.ServiceDTO?> =
        moshi.adapter(BookingConfirmantionDTO.ServiceDTO::class.java, emptySet(), "service")

    private val servicesAdapter: JsonAdapter<List<BookingConfirmantionDTO.ServiceDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            BookingConfirmantionDTO.ServiceDTO::class.java), emptySet(), "services")

    private val hospitalAdapter: JsonAdapter<GenericDTO?> = moshi.adapter(GenericDTO::class.java,
        emptySet(), "hospital")

    /**
     * 45 = 21 prefix characters + 23 for "BookingConfirmantionDTO" + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("BookingConfirmantionDTO").append(')') }

    override fun fromJson(reader: JsonReader): BookingConfirmantionDTO {
        var id: String? = null
        var processId: String? = null
        var service: BookingConfirmantionDTO.ServiceDTO? = null
        var code: String? = null
        var startTime: String? = null
        var services: List<BookingConfirmantionDTO.ServiceDTO>? = null
        var address: String? = null
        var hospital: GenericDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> processId = stringAdapter.fromJson(reader)
                2 -> service = serviceAdapter.fromJson(reader)
                3 -> code = stringAdapter.fromJson(reader)
                // startTime is stored as received, with no time parsing.
                4 -> startTime = stringAdapter.fromJson(reader)
                5 -> services = servicesAdapter.fromJson(reader)
                6 -> address = stringAdapter.fromJson(reader)
                7 -> hospital = hospitalAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader just past this object for whoever
        // called fromJson.
        reader.endObject()
        return BookingConfirmantionDTO(
        id = id,
        processId = processId,
        service = service,
        code = code,
        startTime = startTime,
        services = services,
        address = address,
        hospital = hospital
        )
    }

    override fun toJson(writer: JsonWriter, value: BookingConfirmantionDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("processId")
        stringAdapter.toJson(writer, value.processId)
        writer.name("service")
        serviceAdapter.toJson(writer, value.service)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("services")
        servicesAdapter.toJson(writer, value.services)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("hospital")
        hospitalAdapter.toJson(writer, value.hospital)
        writer.endObject()
    }
}
