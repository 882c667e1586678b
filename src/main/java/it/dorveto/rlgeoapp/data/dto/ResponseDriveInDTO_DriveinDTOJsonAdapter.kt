/*
 * Maps one drive-in site between its JSON object and DriveinDTO, translating snake_case keys such
 * as "numero_civico" and "tipo_accesso" to camelCase properties. Thirteen fields share one
 * nullable String adapter, and three (tipoAccesso, tipoPop, tipoTampone) share one nullable Int
 * adapter. fromJson collects values in locals while scanning keys in any order, then calls the
 * constructor once. toJson emits all sixteen keys in the order of options.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseDriveInDTO_DriveinDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseDriveInDTO.DriveinDTO>() {
    /**
     * Each key's position is the index used in the when of fromJson: for example "numero_civico"
     * is the ninth entry, index 8, which is assigned to numeroCivico. A new key must be appended
     * here with a matching branch added, because inserting it earlier shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asl", "cap", "comune", "id",
        "indirizzo", "lat", "lon", "nome", "numero_civico", "orario", "prenotazione", "siteId",
        "tempo_attesa", "tipo_accesso", "tipo_pop", "tipo_tampone")

    /**
     * The "asl" label does not restrict use: the same adapter instance serves every String field
     * below.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "asl")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "tipoAccesso")

    override fun fromJson(reader: JsonReader): ResponseDriveInDTO.DriveinDTO {
        var asl: String? = null
        var cap: String? = null
        var comune: String? = null
        var id: String? = null
        var indirizzo: String? = null
        // Coordinates are held as strings; Moshi's nextString also accepts a JSON number and
        // returns its text, so either form in the response ends up here.
        var lat: String? = null
        var lon: String? = null
        var nome: String? = null
        var numeroCivico: String? = null
        var orario: String? = null
        var prenotazione: String? = null
        var siteId: String? = null
        var tempoAttesa: String? = null
        var tipoAccesso: Int? = null
        var tipoPop: Int? = null
        var tipoTampone: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated within one object overwrites the earlier value, since each branch
            // simply reassigns its local; a key that never appears leaves its local null.
            when (reader.selectName(options)) {
                0 -> asl = nullableStringAdapter.fromJson(reader)
                1 -> cap = nullableStringAdapter.fromJson(reader)
                2 -> comune = nullableStringAdapter.fromJson(reader)
                3 -> id = nullableStringAdapter.fromJson(reader)
                4 -> indirizzo = nullableStringAdapter.fromJson(reader)
                5 -> lat = nullableStringAdapter.fromJson(reader)
                6 -> lon = nullableStringAdapter.fromJson(reader)
                7 -> nome = nullableStringAdapter.fromJson(reader)
                8 -> numeroCivico = nullableStringAdapter.fromJson(reader)
                9 -> orario = nullableStringAdapter.fromJson(reader)
                10 -> prenotazione = nullableStringAdapter.fromJson(reader)
                11 -> siteId = nullableStringAdapter.fromJson(reader)
                12 -> tempoAttesa = nullableStringAdapter.fromJson(reader)
                // The Int adapter fails with a JSON data error if the value cannot be read as an
                // integer, which aborts the whole object instead of leaving this field null.
                13 -> tipoAccesso = nullableIntAdapter.fromJson(reader)
                14 -> tipoPop = nullableIntAdapter.fromJson(reader)
                15 -> tipoTampone = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseDriveInDTO.DriveinDTO(
            asl = asl,
            cap = cap,
            comune = comune,
            id = id,
            indirizzo = indirizzo,
            lat = lat,
            lon = lon,
            nome = nome,
            numeroCivico = numeroCivico,
            orario = orario,
            prenotazione = prenotazione,
            siteId = siteId,
            tempoAttesa = tempoAttesa,
            tipoAccesso = tipoAccesso,
            tipoPop = tipoPop,
            tipoTampone = tipoTampone
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseDriveInDTO.DriveinDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, whatever order they were read in. Null
        // properties are still passed to the adapters, and the writer's serializeNulls setting
        // decides whether they appear as JSON null or are dropped.
        writer.beginObject()
        writer.name("asl")
        nullableStringAdapter.toJson(writer, value.asl)
        writer.name("cap")
        nullableStringAdapter.toJson(writer, value.cap)
        writer.name("comune")
        nullableStringAdapter.toJson(writer, value.comune)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("indirizzo")
        nullableStringAdapter.toJson(writer, value.indirizzo)
        writer.name("lat")
        nullableStringAdapter.toJson(writer, value.lat)
        writer.name("lon")
        nullableStringAdapter.toJson(writer, value.lon)
        writer.name("nome")
        nullableStringAdapter.toJson(writer, value.nome)
        writer.name("numero_civico")
        nullableStringAdapter.toJson(writer, value.numeroCivico)
        writer.name("orario")
        nullableStringAdapter.toJson(writer, value.orario)
        writer.name("prenotazione")
        nullableStringAdapter.toJson(writer, value.prenotazione)
        writer.name("siteId")
        nullableStringAdapter.toJson(writer, value.siteId)
        writer.name("tempo_attesa")
        nullableStringAdapter.toJson(writer, value.tempoAttesa)
        writer.name("tipo_accesso")
        nullableIntAdapter.toJson(writer, value.tipoAccesso)
        writer.name("tipo_pop")
        nullableIntAdapter.toJson(writer, value.tipoPop)
        writer.name("tipo_tampone")
        nullableIntAdapter.toJson(writer, value.tipoTampone)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseDriveInDTO.DriveinDTO)"
}
