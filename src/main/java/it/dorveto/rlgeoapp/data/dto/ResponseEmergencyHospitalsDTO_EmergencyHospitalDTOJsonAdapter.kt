/*
 * Translates one hospital record between JSON, keyed by upper-case field names plus lower-case
 * location keys, and ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO. fromJson collects the 37
 * recognized keys into nullable locals and only then builds the DTO, while toJson writes the same
 * 37 keys back in options order. Three adapters do all the work: a qualified String adapter for
 * CODICE and ASL, a plain String adapter for the other text and location keys, and a boxed Double
 * adapter for the numeric keys from BIANCO_ATT through TUTTI. Several JSON keys feed properties
 * with different names, so the mapping must be read branch by branch.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import it.dorveto.rlgeoapp.data.qualifiers.Type

@Suppress("AutoBoxing", "ClassName")
class ResponseEmergencyHospitalsDTO_EmergencyHospitalDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO>() {
  /**
   * Indices 0 to 36 follow this list exactly, and the when in fromJson depends on it.
   * AZZURRO_TRATT comes before AZZURRO_OB here, so index 19 is AZZURRO_TRATT and index 20 is
   * AZZURRO_OB.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CODICE", "COMUNE", "DATA", "ASL",
      "TIPO", "ISTITUTO", "STATO_IN_PS", "STATO_IN_PS1", "STATO_IN_PS2", "BIANCO_ATT",
      "BIANCO_OB", "BIANCO_TRATT", "ARANCIONE_ATT", "ARANCIONE_OB", "ARANCIONE_TRATT",
      "ROSSO_ATT", "ROSSO_OB", "ROSSO_TRATT", "AZZURRO_ATT", "AZZURRO_TRATT", "AZZURRO_OB",
      "VERDE_ATT", "VERDE_OB", "VERDE_TRATT", "NONESEG_ATT", "NONESEG_TRATT", "TOT_ATT",
      "TOT_OB", "TOT_RT", "TOT_TRATT", "TUTTI", "lat", "lon", "prov", "tipostrada", "nomestrada",
      "civico")

  @field:Type
  private val nullableStringAtTypeAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ResponseEmergencyHospitalsDTO_EmergencyHospitalDTOJsonAdapter::class.java,
      "nullableStringAtTypeAdapter"), "codice")

  /**
   * Handles every text key except CODICE and ASL, including lat and lon, which stay strings here
   * rather than numbers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "comune")

  /**
   * Boxed java.lang.Double lets each numeric property be null. Every number for these keys is read
   * as a double, so a count of 3 becomes 3.0.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaObjectType,
      emptySet(), "bianchiAtt")

  override fun toString(): String =
      "GeneratedJsonAdapter(ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO)"

  /**
   * All 37 locals start null. A key missing from the record leaves its property null, and a
   * repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO {
    var codice: String? = null
    var comune: String? = null
    var data: String? = null
    var asl: String? = null
    var tipo: String? = null
    var istituto: String? = null
    var statoInPs: String? = null
    var statoInPs1: String? = null
    var statoInPs2: String? = null
    var bianchiAtt: Double? = null
    var bianchiOb: Double? = null
    var bianchiTratt: Double? = null
    var arancioneAtt: Double? = null
    var arancioneOb: Double? = null
    var arancioneTratt: Double? = null
    var rossoAtt: Double? = null
    var rossoOb: Double? = null
    var rossoTratt: Double? = null
    var azzurroAtt: Double? = null
    var azzurroTratt: Double? = null
    var azzurroOb: Double? = null
    var verdeAtt: Double? = null
    var verdeOb: Double? = null
    var verdeTratt: Double? = null
    var nonesegAtt: Double? = null
    var nonesegTratt: Double? = null
    var totAtt: Double? = null
    var totOb: Double? = null
    var totRt: Double? = null
    var totTratt: Double? = null
    var tutti: Double? = null
    var lat: String? = null
    var lon: String? = null
    var prov: String? = null
    var tipostrada: String? = null
    var nomestrada: String? = null
    var civico: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // CODICE here and ASL at index 3 go through the qualified adapter; every other string key
        // uses stringAdapter.
        0 -> codice = nullableStringAtTypeAdapter.fromJson(reader)
        1 -> comune = stringAdapter.fromJson(reader)
        2 -> data = stringAdapter.fromJson(reader)
        3 -> asl = nullableStringAtTypeAdapter.fromJson(reader)
        4 -> tipo = stringAdapter.fromJson(reader)
        5 -> istituto = stringAdapter.fromJson(reader)
        6 -> statoInPs = stringAdapter.fromJson(reader)
        7 -> statoInPs1 = stringAdapter.fromJson(reader)
        8 -> statoInPs2 = stringAdapter.fromJson(reader)
        // From index 9 on, the BIANCO_* keys fill bianchi* locals, which are passed one-to-one to
        // the bianchi* properties.
        9 -> bianchiAtt = doubleAdapter.fromJson(reader)
        10 -> bianchiOb = doubleAdapter.fromJson(reader)
        11 -> bianchiTratt = doubleAdapter.fromJson(reader)
        // ARANCIONE_* values are held in arancione* locals but handed to the gialli* properties of
        // the DTO. For example, "ARANCIONE_OB": 4 ends up as gialliOb = 4.0.
        12 -> arancioneAtt = doubleAdapter.fromJson(reader)
        13 -> arancioneOb = doubleAdapter.fromJson(reader)
        14 -> arancioneTratt = doubleAdapter.fromJson(reader)
        15 -> rossoAtt = doubleAdapter.fromJson(reader)
        16 -> rossoOb = doubleAdapter.fromJson(reader)
        17 -> rossoTratt = doubleAdapter.fromJson(reader)
        18 -> azzurroAtt = doubleAdapter.fromJson(reader)
        // Index 19, AZZURRO_TRATT, is stored as azzurroTratt and later passed to the property
        // azzurroTrat.
        19 -> azzurroTratt = doubleAdapter.fromJson(reader)
        20 -> azzurroOb = doubleAdapter.fromJson(reader)
        21 -> verdeAtt = doubleAdapter.fromJson(reader)
        22 -> verdeOb = doubleAdapter.fromJson(reader)
        23 -> verdeTratt = doubleAdapter.fromJson(reader)
        24 -> nonesegAtt = doubleAdapter.fromJson(reader)
        25 -> nonesegTratt = doubleAdapter.fromJson(reader)
        26 -> totAtt = doubleAdapter.fromJson(reader)
        27 -> totOb = doubleAdapter.fromJson(reader)
        28 -> totRt = doubleAdapter.fromJson(reader)
        29 -> totTratt = doubleAdapter.fromJson(reader)
        30 -> tutti = doubleAdapter.fromJson(reader)
        31 -> lat = stringAdapter.fromJson(reader)
        // Index 32, lon, fills the local lon, which is passed to the property named long.
        32 -> lon = stringAdapter.fromJson(reader)
        33 -> prov = stringAdapter.fromJson(reader)
        34 -> tipostrada = stringAdapter.fromJson(reader)
        35 -> nomestrada = stringAdapter.fromJson(reader)
        36 -> civico = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName did not consume this name, so after skipName the value of any unlisted key
          // is discarded here, objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The DTO is built only after endObject succeeds. The three STATO_IN_PS keys land in
    // statoOnPs, statosInPS1 and statosInPS2.
    return ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO(
        codice = codice,
        comune = comune,
        data = data,
        asl = asl,
        tipo = tipo,
        istituto = istituto,
        statoOnPs = statoInPs,
        statosInPS1 = statoInPs1,
        statosInPS2 = statoInPs2,
        bianchiAtt = bianchiAtt,
        bianchiOb = bianchiOb,
        bianchiTratt = bianchiTratt,
        gialliAtt = arancioneAtt,
        gialliOb = arancioneOb,
        gialliTratt = arancioneTratt,
        rossiAtt = rossoAtt,
        rossiOb = rossoOb,
        rossiTratt = rossoTratt,
        azzurroAtt = azzurroAtt,
        azzurroTrat = azzurroTratt,
        azzurroOb = azzurroOb,
        verdiAtt = verdeAtt,
        verdiOb = verdeOb,
        verdiTratt = verdeTratt,
        nonesegAtt = nonesegAtt,
        nonesegTratt = nonesegTratt,
        totAtt = totAtt,
        totOb = totOb,
        totRt = totRt,
        totTratt = totTratt,
        tutti = tutti,
        lat = lat,
        long = lon,
        prov = prov,
        tipostrada = tipostrada,
        nomestrada = nomestrada,
        civico = civico
    )
  }

  /**
   * Mirrors fromJson by writing each property under the key it was read from. A read-then-write
   * round trip keeps key names, but unknown keys are lost and integer inputs come back as doubles,
   * such as 3 becoming 3.0.
   */
  override fun toJson(writer: JsonWriter,
      value: ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CODICE")
    nullableStringAtTypeAdapter.toJson(writer, value.codice)
    writer.name("COMUNE")
    stringAdapter.toJson(writer, value.comune)
    writer.name("DATA")
    stringAdapter.toJson(writer, value.data)
    writer.name("ASL")
    nullableStringAtTypeAdapter.toJson(writer, value.asl)
    writer.name("TIPO")
    stringAdapter.toJson(writer, value.tipo)
    writer.name("ISTITUTO")
    stringAdapter.toJson(writer, value.istituto)
    writer.name("STATO_IN_PS")
    stringAdapter.toJson(writer, value.statoOnPs)
    writer.name("STATO_IN_PS1")
    stringAdapter.toJson(writer, value.statosInPS1)
    writer.name("STATO_IN_PS2")
    stringAdapter.toJson(writer, value.statosInPS2)
    writer.name("BIANCO_ATT")
    doubleAdapter.toJson(writer, value.bianchiAtt)
    writer.name("BIANCO_OB")
    doubleAdapter.toJson(writer, value.bianchiOb)
    writer.name("BIANCO_TRATT")
    doubleAdapter.toJson(writer, value.bianchiTratt)
    writer.name("ARANCIONE_ATT")
    // The gialli* properties go out under the ARANCIONE_* keys, matching how fromJson filled them.
    doubleAdapter.toJson(writer, value.gialliAtt)
    writer.name("ARANCIONE_OB")
    doubleAdapter.toJson(writer, value.gialliOb)
    writer.name("ARANCIONE_TRATT")
    doubleAdapter.toJson(writer, value.gialliTratt)
    writer.name("ROSSO_ATT")
    doubleAdapter.toJson(writer, value.rossiAtt)
    writer.name("ROSSO_OB")
    doubleAdapter.toJson(writer, value.rossiOb)
    writer.name("ROSSO_TRATT")
    doubleAdapter.toJson(writer, value.rossiTratt)
    writer.name("AZZURRO_ATT")
    doubleAdapter.toJson(writer, value.azzurroAtt)
    writer.name("AZZURRO_TRATT")
    doubleAdapter.toJson(writer, value.azzurroTrat)
    writer.name("AZZURRO_OB")
    doubleAdapter.toJson(writer, value.azzurroOb)
    writer.name("VERDE_ATT")
    doubleAdapter.toJson(writer, value.verdiAtt)
    writer.name("VERDE_OB")
    doubleAdapter.toJson(writer, value.verdiOb)
    writer.name("VERDE_TRATT")
    doubleAdapter.toJson(writer, value.verdiTratt)
    writer.name("NONESEG_ATT")
    doubleAdapter.toJson(writer, value.nonesegAtt)
    writer.name("NONESEG_TRATT")
    doubleAdapter.toJson(writer, value.nonesegTratt)
    writer.name("TOT_ATT")
    doubleAdapter.toJson(writer, value.totAtt)
    writer.name("TOT_OB")
    doubleAdapter.toJson(writer, value.totOb)
    writer.name("TOT_RT")
    doubleAdapter.toJson(writer, value.totRt)
    writer.name("TOT_TRATT")
    doubleAdapter.toJson(writer, value.totTratt)
    writer.name("TUTTI")
    doubleAdapter.toJson(writer, value.tutti)
    writer.name("lat")
    stringAdapter.toJson(writer, value.lat)
    writer.name("lon")
    // The property long is written back under "lon".
    stringAdapter.toJson(writer, value.long)
    writer.name("prov")
    stringAdapter.toJson(writer, value.prov)
    writer.name("tipostrada")
    stringAdapter.toJson(writer, value.tipostrada)
    writer.name("nomestrada")
    stringAdapter.toJson(writer, value.nomestrada)
    writer.name("civico")
    stringAdapter.toJson(writer, value.civico)
    writer.endObject()
  }
}
