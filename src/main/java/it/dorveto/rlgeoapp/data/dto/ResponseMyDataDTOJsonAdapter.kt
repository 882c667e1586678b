/*
 * Maps the user-data JSON object, whose keys are Italian ("medico", "dataNascita", …), onto
 * ResponseMyDataDTO and back. fromJson fills seven locals by options index and passes them to the
 * constructor by position, so the Nth key lands in the Nth constructor parameter whatever the
 * local is called. toJson reads the DTO's own property names and writes them under the same
 * Italian keys. The "medico" object goes through the DoctorDTO adapter and the other six strings
 * through one shared String adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.dto.ResponseMyDataDTO.DoctorDTO

class ResponseMyDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseMyDataDTO>() {
    /**
     * Index 0 is "medico" and index 6 is "siglaProvinciaNascita"; keep this order matched to the
     * when branches and to the constructor's parameter order.
     */
    val options: Options = Options.of("medico", "aslAssistenza", "dataNascita", "sesso", "comuneNascita", "provinciaNascita", "siglaProvinciaNascita")

    val doctorAdapter: JsonAdapter<DoctorDTO> = moshi.adapter(DoctorDTO::class.java, emptySet(), "doctor")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "asl")

    override fun fromJson(reader: JsonReader): ResponseMyDataDTO {
        var doctor: DoctorDTO? = null
        var asl: String? = null
        var dateOfBirth: String? = null
        var gender: String? = null
        var birthCity: String? = null
        var birthProvince: String? = null
        var birthProvinceAcronym: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The DoctorDTO adapter reads the whole nested value, so the loop picks up at the
                // next key of this object.
                0 -> doctor = doctorAdapter.fromJson(reader)
                1 -> asl = stringAdapter.fromJson(reader)
                2 -> dateOfBirth = stringAdapter.fromJson(reader)
                3 -> gender = stringAdapter.fromJson(reader)
                4 -> birthCity = stringAdapter.fromJson(reader)
                5 -> birthProvince = stringAdapter.fromJson(reader)
                6 -> birthProvinceAcronym = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseMyDataDTO(doctor, asl, dateOfBirth, gender, birthCity, birthProvince, birthProvinceAcronym)
    }

    override fun toJson(writer: JsonWriter, value: ResponseMyDataDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written from the DTO property named beside it, so the JSON names stay
        // Italian while the Kotlin names differ, e.g. "sesso" comes from sex.
        writer.name("medico")
        doctorAdapter.toJson(writer, value.doctor)
        writer.name("aslAssistenza")
        stringAdapter.toJson(writer, value.asl)
        writer.name("dataNascita")
        stringAdapter.toJson(writer, value.birthDate)
        writer.name("sesso")
        stringAdapter.toJson(writer, value.sex)
        writer.name("comuneNascita")
        stringAdapter.toJson(writer, value.birthPlace)
        writer.name("provinciaNascita")
        stringAdapter.toJson(writer, value.birthProvince)
        writer.name("siglaProvinciaNascita")
        stringAdapter.toJson(writer, value.birthProvinceShort)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity works out to 21 + 17 + 1 = 39, the exact length of
        // "GeneratedJsonAdapter(ResponseMyDataDTO)".
        return buildString(capacity = 21 + "ResponseMyDataDTO".length + 1) {
            append("GeneratedJsonAdapter(")
            append("ResponseMyDataDTO")
            append(')')
        }
    }
}
