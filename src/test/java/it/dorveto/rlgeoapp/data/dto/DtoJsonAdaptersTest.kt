/*
 * Reads server-shaped JSON through the app's own Moshi from getMoshi and checks that each DTO
 * property is filled from the JSON key it belongs to, often an Italian key renamed to an English
 * property. Each test parses one payload with the reified read helper and asserts the fields that
 * are read later. Writing is checked for the consent update request and the Google error body. The
 * FederFarma coordinate helpers are checked by a round trip.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.extensions.fromFederFarmaValue
import it.dorveto.rlgeoapp.extensions.getMoshi
import it.dorveto.rlgeoapp.extensions.toFederFarmaValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The app's Moshi instance on server-shaped JSON: each hand-written adapter must bring every JSON key
 * to the DTO property that the code reads.
 */
class DtoJsonAdaptersTest {

    private val moshi = getMoshi()

    /**
     * fromJson gives null for a JSON null; the !! turns that into a test failure instead of a
     * nullable result.
     */
    private inline fun <reified T : Any> read(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun emergencyHospitalQueuesReachTheFieldsTheMapperReads() {
        val hospital = read<ResponseEmergencyHospitalsDTO>(
            """{"data":[{"CODICE":120901,"COMUNE":"ROMA","ASL":"RM1","ISTITUTO":"Policlinico","STATO_IN_PS":"Aperto",
              "BIANCO_ATT":1,"ARANCIONE_ATT":4,"ARANCIONE_OB":2,"ROSSO_TRATT":1,"AZZURRO_TRATT":3,"VERDE_OB":5,
              "lat":"41.9","lon":"12.5","nomestrada":"Viale del Policlinico"}]}"""
        ).results!!.single()
        // CODICE arrives as a number but is kept as the string "120901".
        assertEquals("120901", hospital.codice)
        assertEquals("Aperto", hospital.statoOnPs)
        // The ARANCIONE counts land in the properties named gialli, as Doubles, so each one is
        // compared with a delta of 0.
        assertEquals(4.0, hospital.gialliAtt!!, 0.0)
        assertEquals(2.0, hospital.gialliOb!!, 0.0)
        assertEquals(1.0, hospital.rossiTratt!!, 0.0)
        assertEquals(3.0, hospital.azzurroTrat!!, 0.0)
        assertEquals(5.0, hospital.verdiOb!!, 0.0)
        // The lon key fills long, which stays the string it arrived as.
        assertEquals("12.5", hospital.long)
    }

    @Test
    fun vaccinationSitesCarryDoctorsSiteTypeAndCoordinates() {
        val site = read<ResponseCovidVaccinePdSDTO>(
            """{"content":[{"id":"pds-1","name":"Casa della Salute","address":"Via Roma 1",
              "asl":{"id":"120201","name":"ASL Roma 2"},"geoCoordinate":{"latitude":41.85,"longitude":12.55},
              "services":[{"id":"v1","name":"Comirnaty"}],"site":{"id":"s1","name":"UCP","pharmacy":false,
              "siteType":{"id":"t1","name":"Cure primarie","code":"UCP"}},
              "doctors":[{"id":"d1","firstName":"Anna","lastName":"Bianchi"}]}],"_messages":[]}"""
        ).content!!.single()
        assertEquals("ASL Roma 2", site.asl?.name)
        assertEquals(41.85, site.geoCoordinate?.latitude!!, 0.0)
        // The JSON key pharmacy fills isDrugStore, and siteType fills type.
        assertEquals(false, site.site?.isDrugStore)
        assertEquals("UCP", site.site?.type?.code)
        // A doctor's firstName is read into name.
        assertEquals("Anna", site.doctors!!.single().name)
        assertEquals("v1", site.services!!.single().id)
    }

    @Test
    fun homeSectionReadsTitleNewsOfEachTypeAndServices() {
        val home = read<HomeItemDTO>(
            """{"title":{"it":"Home","en":"Home","es":"Inicio"},
              "news":[{"type":"external","title":{"it":"Notizia"},"browser":true,"image":"https://x/n.png","action":"https://x/n"},
                      {"type":"app_section","title":{"it":"Prenota"},"image":"https://x/p.png","action":"booking"}],
              "services":[{"id":"maps","title":{"it":"Mappe"}}]}"""
        )
        // The title object's es key is read as spanish, and it is read as italian.
        assertEquals("Inicio", home.title?.spanish)
        // Each news element becomes a subclass chosen by its type key: external gives
        // ExternalLinkDTO and app_section gives AppElementDTO. A wrong choice fails the cast.
        val external = home.news!![0] as ExternalLinkDTO
        assertEquals("Notizia", external.title?.italian)
        assertEquals("https://x/n.png", external.image)
        assertEquals("booking", (home.news!![1] as AppElementDTO).action)
        // The JSON services array fills sections.
        assertEquals("maps", home.sections!!.single().id)
    }

    @Test
    fun authorizationsAndConsentMapItalianKeys() {
        // deleghe fills authorizations. In each entry, dataInizio becomes startDate, tipoParentela
        // becomes relationType, and the delegante object becomes authorizationData.
        val authorization = read<ResponseAuthorizationsDTO>(
            """{"deleghe":[{"ID":"7","dataInizio":"2024-01-01","dataFine":"2025-01-01","tipo":"T","tipoParentela":"Figlio",
              "delegante":{"codiceFiscale":"RSSMRA80A01H501U","nome":"Mario","cognome":"Rossi","sesso":"M","dataNascita":"1980-01-01"}}]}"""
        ).authorizations!!.single()
        assertEquals("2024-01-01", authorization.startDate)
        assertEquals("Figlio", authorization.relationType)
        assertEquals("Rossi", authorization.authorizationData?.lastName)
        assertEquals("1980-01-01", authorization.authorizationData?.birthDate)

        val consent = read<ResponseHealthRecordConsentDTO>(
            """{"permitDiffusion":true,"permitProfilassiInt":false,"permitPrevenzioneSSN":true,"permitPrevenzioneMDS":null}"""
        )
        // permitDiffusion fills treatment, and a JSON null stays null, so each flag is nullable on
        // this response.
        assertEquals(listOf(true, false, true, null),
            listOf(consent.treatment, consent.profilassiInt, consent.prevenzioneSSN, consent.prevenzioneMDS))
    }

    @Test
    fun consentUpdateRequestRoundTripsAndRejectsAMissingFlag() {
        val adapter = moshi.adapter(RequestHealthRecordConsentUpdateDTO::class.java)
        val request = RequestHealthRecordConsentUpdateDTO(true, false, true, false)
        val json = adapter.toJson(request)
        // The four flags are written under lowercase keys in constructor order, so this literal
        // depends on that order.
        assertEquals("""{"diffusion":true,"profilassiint":false,"prevenzionessn":true,"prevenzionemds":false}""", json)
        assertEquals(request, adapter.fromJson(json))
        // Reading requires every flag: a body that has only diffusion throws JsonDataException
        // instead of defaulting the others.
        val missing = runCatching { adapter.fromJson("""{"diffusion":true}""") }.exceptionOrNull()
        assertTrue(missing is JsonDataException)
    }

    @Test
    fun errorBodiesGiveTheirMessages() {
        val cup = read<CupErrorResponse>("""{"_messages":[{"code":"E01","text":"Slot non disponibile"},{"code":"E02"}],"status":"409"}""")
        // errorMessage joins the codes of all _messages with commas and leaves out their text; the
        // second message has no text and still counts.
        assertEquals("E01,E02", cup.errorMessage)
        val google = read<GoogleErrorResponse>("""{"status":"REQUEST_DENIED","error_message":"Invalid key"}""")
        // status and error_message are combined in a fixed pattern.
        assertEquals("Status: REQUEST_DENIED - Message Invalid key", google.errorMessage)
        // Writing keeps the snake_case key error_message.
        assertTrue(moshi.adapter(GoogleErrorResponse::class.java).toJson(google).contains("\"error_message\":\"Invalid key\""))
    }

    @Test
    fun prescriptionDetailsParseIntoTheMergedClass() {
        // The nested priorita, details, service and exemption objects go into classes nested
        // inside V3SystemApisPrescriptionsNreDTO.
        val prescription = read<V3SystemApisPrescriptionsNreDTO>(
            """{"id":"p1","nre":"1200A1234567890","prescriptionDate":"2024-05-02","priorita":{"id":"B","name":"Breve"},
              "details":[{"quantita":1,"service":{"id":"s9","code":"89.7","name":"Visita generale",
                "exemptions":[{"id":"e1","exemptionCategory":{"id":"c1","prescriptionNumberRequired":"Y"}}]}}]}"""
        )
        assertEquals("2024-05-02", prescription.prescriptionDate)
        val service = prescription.details!!.single().service!!
        assertEquals("89.7", service.code)
        // The string "Y" under prescriptionNumberRequired becomes the enum constant Y.
        assertEquals(
            V3SystemApisPrescriptionsNreDTO.HealthcareServiceDTO.HealthcareServiceExcemtionDTO.HealthcareServiceExcemtionCategoryDTO
                .HealthcareServiceExcemtionCategoryPrescriptionNumberRequired.Y,
            service.exemptions!!.single().exemptionCategory?.prescriptionNumberRequired
        )
        // A key that is absent from the JSON, patient here, leaves its property null.
        assertNull(prescription.patient)
    }

    @Test
    fun federFarmaCoordinatesRoundTrip() {
        // Degrees are scaled by one million and written as an integer string: 41.9028 gives
        // 41902800.
        assertEquals("41902800", 41.9028.toFederFarmaValue())
        assertEquals(4.5, 4.5.toFederFarmaValue().fromFederFarmaValue()!!, 1e-9)
        // fromFederFarmaValue reverses the scaling to within 1e-9, so four decimal places survive
        // the trip.
        assertEquals(12.4964, 12.4964.toFederFarmaValue().fromFederFarmaValue()!!, 1e-9)
    }
}
