/*
 * Checks the specialist booking's JSON through the app's configured Moshi. One PreBookingDTO, with
 * every field set except forceReason, is encoded and must show the server keys and nesting, then
 * decode back equal. Removing its date must make decoding fail. A literal booking answer must
 * decode into the nested fields of BookingConfirmantionDTO.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.JsonDataException
import it.dorveto.rlgeoapp.extensions.getMoshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The specialist booking's wire shapes through the app's Moshi: the lock request body that the slot steps send
 * (PreBookingDTO) and the booking answer that the confirmation and PDF steps read (BookingConfirmantionDTO).
 */
class BookingDtoJsonTest {

    /**
     * The same Moshi instance the app builds, so these tests go through its adapters and settings.
     */
    private val moshi = getMoshi()

    private val preBooking = PreBookingDTO(
        forceReason = null,
        date = "2026-12-20T08:30:00Z",
        diary = PreBookingDTO.DiaryDTO(code = "AG1", id = "diary-7", name = "Ambulatorio 1"),
        personId = "person-1",
        processId = "process-9",
        service = PreBookingDTO.ServiceDTO(id = "svc-3", name = "Visita cardiologica"),
        requestId = "req-5",
        nre = "1200A1234567890",
        dateOfCompletion = "2026-12-01",
        priorityClass = PreBookingDTO.PriorityClassDTO(id = "B"),
        reservationId = "res-2",
        supplyMode = PreBookingDTO.SupplyModeDTO(id = "SSN")
    )

    @Test
    fun lockRequestBodyCarriesTheSlotUnderTheServerKeysAndReadsBackEqual() {
        // Encodes with the generated or reflective adapter for the class, as the app would for the
        // request body.
        val adapter = moshi.adapter(PreBookingDTO::class.java)
        val json = adapter.toJson(preBooking)

        // contains checks the exact text, so key order inside the nested objects matters: code,
        // id, name for diary.
        assertTrue(json, json.contains("\"priorityClass\":{\"id\":\"B\"}"))
        assertTrue(json, json.contains("\"diary\":{\"code\":\"AG1\",\"id\":\"diary-7\",\"name\":\"Ambulatorio 1\"}"))
        assertTrue(json, json.contains("\"nre\":\"1200A1234567890\""))
        // The round trip must decode to an object equal to the one encoded.
        assertEquals(preBooking, adapter.fromJson(json))
    }

    @Test(expected = JsonDataException::class)
    fun lockRequestWithoutTheRequiredSlotDateIsRejected() {
        // The replace removes the date key together with its trailing comma, so the JSON stays
        // valid and only the missing required field can cause the JsonDataException.
        moshi.adapter(PreBookingDTO::class.java).fromJson(
            moshi.adapter(PreBookingDTO::class.java).toJson(preBooking).replace("\"date\":\"2026-12-20T08:30:00Z\",", "")
        )
    }

    @Test
    fun bookingAnswerReachesTheFieldsTheConfirmationStepReads() {
        // fromJson returns a nullable value, so !! turns a null result into an immediate failure.
        val booking = moshi.adapter(BookingConfirmantionDTO::class.java).fromJson(
            """{"id":"bk-1","processId":"process-9","code":"PR-2026-0001","startTime":"2026-12-20T08:30:00Z",
              "address":"Via Roma 1","hospital":{"id":"h1","name":"Ospedale San Giovanni"},
              "services":[{"id":"svc-3","name":"Visita cardiologica","requestId":"req-5","directEntry":false,
                "prescription":{"nre":"1200A1234567890","priority":{"id":"B","name":"Breve"}},
                "admission":{"id":"adm-1","code":"ACC-77"}}]}"""
        )!!

        assertEquals("PR-2026-0001", booking.code)
        assertEquals("Ospedale San Giovanni", booking.hospital?.name)
        // single() also checks that exactly one service came through.
        val service = booking.services!!.single()
        assertEquals("req-5", service.requestId)
        assertEquals("1200A1234567890", service.prescription?.nre)
        // The priority is nested two levels down, under prescription.
        assertEquals("B", service.prescription?.priority?.id)
        assertEquals("ACC-77", service.admission?.code)
    }
}
