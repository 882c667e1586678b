/*
 * Declares the COVID vaccine booking operations, and every one returns a Flow. Typed results pair
 * a domain model with a backend-specific error body: CupErrorResponse for booking calls,
 * AsurErrorResponse for health cards, GoogleErrorResponse for directions. Others use Response<*,
 * *>, and getLocationFromAddress emits a bare nullable LatLng. The types chain the steps: lockSlot
 * yields CovidVaccineSlotDetails, which bookCovidVaccine consumes.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlotCombination
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.CovidVaccineSlotDetails
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow

interface CovidVaccineBookingUseCase {

    /**
     * Both payload and error types are untyped, so callers must check the response's runtime type.
     */
    fun getPrivacySettings(): Flow<Response<*, *>>

    fun getServices(): Flow<Response<*, *>>

    /**
     * Same parameters and result type as loadPatient.
     */
    fun getPatient(fiscalNumber: String, healthCardNumber: String): Flow<Response<Patient, CupErrorResponse>>

    fun loadPatient(fiscalNumber: String, healthCardNumber: String): Flow<Response<Patient, CupErrorResponse>>

    /**
     * The position is nullable, so sites can be loaded without a known location.
     */
    fun loadPdS(
        campaignIds: List<String>,
        currentPosition: LatLng?,
        personId: String
    ): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>>

    fun updateAvailableSlot(
        campaignIdList: List<String>,
        pdSList: List<CovidVaccinePdS>,
        personId: String
    ): Flow<Response<*, *>>

    /**
     * Unlike loadPdS, this needs a non-null position to measure from.
     */
    fun updateDistance(mapElements: List<CovidVaccinePdS>, currentPosition: LatLng): Flow<Response<*, *>>

    /**
     * No Response wrapper here, so a null value carries no error details.
     */
    fun getLocationFromAddress(address: String): Flow<LatLng?>

    /**
     * Start and end are passed as separate coordinates rather than LatLng values.
     */
    fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Flow<Response<Directions, GoogleErrorResponse>>

    fun getGenericSlotList(
        pdSList: List<CovidVaccinePdS>,
        campaignId: String,
        personId: String,
    ): Flow<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>

    /**
     * The returned slot details are what bookCovidVaccine takes to complete the booking.
     */
    fun lockSlot(
        patientId: String,
        campaignId: String,
        covidVaccineGenericSlotCombination: CovidVaccineGenericSlotCombination,
    ): Flow<Response<CovidVaccineSlotDetails, CupErrorResponse>>

    /**
     * Releases a lock by its processId; the result is a Boolean.
     */
    fun unlockSlot(processId: String): Flow<Response<Boolean, CupErrorResponse>>

    fun bookCovidVaccine(
        phoneNumber: String,
        email: String,
        campaignId: String,
        covidVaccineSlotDetails: CovidVaccineSlotDetails
    ): Flow<Response<CovidVaccineBook, CupErrorResponse>>

    /**
     * Errors here use the AsurErrorResponse shape rather than the CUP one.
     */
    fun getHealthCardNumber(accessToken: String): Flow<Response<List<HealthCard>, AsurErrorResponse>>

    fun getBookedData(patientId: String, admissionCode: String): Flow<Response<List<CovidVaccineBookedData>, CupErrorResponse>>

    /**
     * The PDF is delivered as a String, not as bytes or a file.
     */
    fun getBookedPdf(id: String): Flow<Response<String, CupErrorResponse>>

    /**
     * Bookings are identified by admissionCode, the same key getBookedData accepts.
     */
    fun deleteBooking(admissionCode: String): Flow<Response<Boolean, CupErrorResponse>>

}
