/*
 * Converts the top-level emergency patient DTO to and from a JSON object with twelve known keys.
 * At construction it asks Moshi for one delegate adapter per distinct property type, and sibling
 * properties of the same type share a delegate. fromJson matches each key to its position in
 * options, sends the value to that key's delegate and builds the DTO from the collected values.
 * toJson writes all twelve keys in the same order through the same delegates. Unknown keys are
 * skipped when reading, and keys that are absent leave their property null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ADAPTER for ResponseEmergencyHospitalPatientDTO entity, with parameterized types for its nested lists
 * */
class ResponseEmergencyHospitalPatientDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResponseEmergencyHospitalPatientDTO>() {

    /**
     * selectName returns the position in this list, so "id" is 0, "triage" is 6 and "discharge" is
     * 11, and the when branches in fromJson are numbered to match; inserting or reordering a name
     * without renumbering the branches routes values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "identifier",
        "period",
        "dataDisclosure",
        "serviceProvider",
        "phase",
        "triage",
        "nursing",
        "examination",
        "observation",
        "services",
        "discharge"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val identifierListAdapter: JsonAdapter<List<ResponseEmergencyHospitalPatientDTO.IdentifierDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, ResponseEmergencyHospitalPatientDTO.IdentifierDTO::class.java
            ), emptySet(), "identifier"
        )

    private val periodAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.PeriodDTO?> =
        moshi.adapter(ResponseEmergencyHospitalPatientDTO.PeriodDTO::class.java, emptySet(), "period")
    /**
     * javaObjectType requests the boxed java.lang.Boolean type rather than the primitive, so
     * dataDisclosure can come back as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "dataDisclosure")
    private val serviceProviderAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO?> = moshi.adapter(
        ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO::class.java,
        emptySet(),
        "serviceProvider"
    )
    private val phaseAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.CodingDTO?> =
        moshi.adapter(ResponseEmergencyHospitalPatientDTO.CodingDTO::class.java, emptySet(), "phase")
    private val triageAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.TriageDTO?> =
        moshi.adapter(ResponseEmergencyHospitalPatientDTO.TriageDTO::class.java, emptySet(), "triage")
    /**
     * nursing, examination and observation are all EffectiveDTO, so this single instance parses
     * and writes all three despite the "nursing" label.
     */
    private val effectiveAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.EffectiveDTO?> =
        moshi.adapter(ResponseEmergencyHospitalPatientDTO.EffectiveDTO::class.java, emptySet(), "nursing")
    private val serviceListAdapter: JsonAdapter<List<ResponseEmergencyHospitalPatientDTO.ServiceDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, ResponseEmergencyHospitalPatientDTO.ServiceDTO::class.java
            ), emptySet(), "services"
        )
    private val dischargeAdapter: JsonAdapter<ResponseEmergencyHospitalPatientDTO.DischargeDTO?> =
        moshi.adapter(ResponseEmergencyHospitalPatientDTO.DischargeDTO::class.java, emptySet(), "discharge")

    /**
     * Every local starts as null, so a key that is absent leaves its property null, and a key that
     * appears twice keeps the later value because each branch overwrites. beginObject requires an
     * object as the next token, so a JSON null at this position fails unless the adapter is
     * wrapped with nullSafe().
     */
    override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalPatientDTO? {
        reader.beginObject()
        var id: String? = null
        var identifier: List<ResponseEmergencyHospitalPatientDTO.IdentifierDTO>? = null
        var period: ResponseEmergencyHospitalPatientDTO.PeriodDTO? = null
        var dataDisclosure: Boolean? = null
        var serviceProvider: ResponseEmergencyHospitalPatientDTO.ServiceProviderDTO? = null
        var phase: ResponseEmergencyHospitalPatientDTO.CodingDTO? = null
        var triage: ResponseEmergencyHospitalPatientDTO.TriageDTO? = null
        var nursing: ResponseEmergencyHospitalPatientDTO.EffectiveDTO? = null
        var examination: ResponseEmergencyHospitalPatientDTO.EffectiveDTO? = null
        var observation: ResponseEmergencyHospitalPatientDTO.EffectiveDTO? = null
        var services: List<ResponseEmergencyHospitalPatientDTO.ServiceDTO>? = null
        var discharge: ResponseEmergencyHospitalPatientDTO.DischargeDTO? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A result of -1 means the name matched no option, and selectName leaves that
                    // name unread, so both the name and its value are skipped before hasNext
                    // checks for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> identifier = identifierListAdapter.fromJson(reader)
                2 -> period = periodAdapter.fromJson(reader)
                3 -> dataDisclosure = booleanAdapter.fromJson(reader)
                4 -> serviceProvider = serviceProviderAdapter.fromJson(reader)
                5 -> phase = phaseAdapter.fromJson(reader)
                6 -> triage = triageAdapter.fromJson(reader)
                7 -> nursing = effectiveAdapter.fromJson(reader)
                // For {"examination":{...}}, selectName yields 8, and the shared EffectiveDTO
                // adapter fills examination while nursing and observation stay null.
                8 -> examination = effectiveAdapter.fromJson(reader)
                9 -> observation = effectiveAdapter.fromJson(reader)
                10 -> services = serviceListAdapter.fromJson(reader)
                11 -> discharge = dischargeAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace so that the reader sits just past this object for whatever
        // read it.
        reader.endObject()
        // Arguments are positional and must follow the constructor's parameter order, which here
        // is the same as the options order.
        return ResponseEmergencyHospitalPatientDTO(
            id,
            identifier,
            period,
            dataDisclosure,
            serviceProvider,
            phase,
            triage,
            nursing,
            examination,
            observation,
            services,
            discharge
        )
    }

    /**
     * All twelve keys are written even when a property is null; whether a name with a null value
     * appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ResponseEmergencyHospitalPatientDTO?) {
        if (value == null) {
            // A null root is rejected instead of being written as JSON null; the nullSafe()
            // wrapper named in the message deals with null before this method is called.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("identifier")
        identifierListAdapter.toJson(writer, value.identifier)
        writer.name("period")
        periodAdapter.toJson(writer, value.period)
        writer.name("dataDisclosure")
        booleanAdapter.toJson(writer, value.dataDisclosure)
        writer.name("serviceProvider")
        serviceProviderAdapter.toJson(writer, value.serviceProvider)
        writer.name("phase")
        phaseAdapter.toJson(writer, value.phase)
        writer.name("triage")
        triageAdapter.toJson(writer, value.triage)
        writer.name("nursing")
        effectiveAdapter.toJson(writer, value.nursing)
        writer.name("examination")
        effectiveAdapter.toJson(writer, value.examination)
        writer.name("observation")
        effectiveAdapter.toJson(writer, value.observation)
        writer.name("services")
        serviceListAdapter.toJson(writer, value.services)
        writer.name("discharge")
        dischargeAdapter.toJson(writer, value.discharge)
        writer.endObject()
    }

    /**
     * Only labels the adapter in diagnostics and error messages.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ResponseEmergencyHospitalPatientDTO)"
    }
}
