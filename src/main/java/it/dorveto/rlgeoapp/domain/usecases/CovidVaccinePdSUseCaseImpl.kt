/*
 * Builds lists of vaccination points of service for one or more campaigns and returns them as
 * flows of Response values. getAll first collects the service types from getServices. For each
 * campaign it then fetches raw points from the repository in parallel and maps them together with
 * those service types. When a position is given, it swaps each campaign's points for
 * distance-updated copies from directionsUseCase. Finally it merges all campaigns and sorts them
 * by distance. Directions and geocoding calls pass straight through to the injected use cases, and
 * both list flows are retried up to RETRY_COUNT times, with upstream work on Dispatchers.Default.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.android.gms.maps.model.LatLng
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.CovidVaccinePdSRepository
import it.dorveto.rlgeoapp.domain.mappers.CovidVaccinePdSMapper
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.single
import timber.log.Timber

class CovidVaccinePdSUseCaseImpl(
    private val covidVaccinePdSRepository: CovidVaccinePdSRepository,
    private val covidVaccinePdSMapper: CovidVaccinePdSMapper,
    private val geoCodingUseCase: GeoCodingUseCase,
    private val directionsUseCase: DirectionsUseCase<CovidVaccinePdS>
) : CovidVaccinePdSUseCase {

    companion object {
        /**
         * Tag used for the Timber error logs written in getAll.
         */
        private val TAG: String = CovidVaccinePdSUseCase::class.java.toString()
    }

    /**
     * Emits one Success holding the service types, with the repository call moved onto
     * Dispatchers.IO.
     */
    override fun getServices() = flow {
        emit(
            withContext(Dispatchers.IO) {
                async {
                    covidVaccinePdSRepository.getServices()
                }
            }.await()
        )
    }.map<List<GenericDTO>, Response.Success<List<CovidVaccineType>>> {
        Response.Success(ArrayList<CovidVaccineType>().apply {
            it.forEach {
                // DTOs with a null id or name are skipped by return@forEach, so three DTOs where
                // one has a null name give a two-element list.
                CovidVaccineType(
                    id = it.id ?: return@forEach,
                    name = it.name ?: return@forEach
                ).also {
                    add(it)
                }
            }
        })
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)

    /**
     * Uses the single campaign id "standard" when no campaign list is given.
     */
    override fun getAll(currentPosition: LatLng?): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>> =
        getAll(listOf("standard"), currentPosition)


    override fun getAll(
        campaignIdList: List<String>,
        currentPosition: LatLng?
    ): Flow<Response<List<CovidVaccinePdS>, CupErrorResponse>> = getServices().flatMapConcat {
        flow<Response<List<CovidVaccinePdS>, CupErrorResponse>> {

            // One request per campaign, run in parallel
            withContext(Dispatchers.Default) {
                // Starts one async request per campaign id; an empty campaignIdList starts none
                // and so ends in the empty-result Error below.
                campaignIdList.map { campaignId ->
                    async<List<CovidVaccinePdS>> {

                        when (val it1 = covidVaccinePdSRepository.getCovidVaccinePdSList(campaignId)) {
                            is NetworkResource.Success -> {
                                // A null body or null content counts as a campaign with no points.
                                val covidVaccinePds = it1.data?.content ?: emptyList()
                                val covidVaccineServices =
                                    (it as? Response.Success)?.data
                                        ?: emptyList()
                                val pdSList = covidVaccinePdSMapper.mapFrom(
                                    covidVaccinePds,
                                    covidVaccineServices,
                                    campaignId
                                )
                                // With a position, the one value emitted by updateDistance
                                // replaces the mapped list. If that flow emits nothing or more
                                // than once, single throws, runCatching catches it, the failure is
                                // logged and the campaign adds nothing. A non-Success response or
                                // data that is not a list also yields an empty list. Without a
                                // position, the mapped list is returned unchanged.
                                currentPosition?.let { latLng ->
                                    val firstOrNull =
                                        runCatching { updateDistance(pdSList, latLng).single() }
                                    val updatedPdSList = if (firstOrNull.isFailure) {
                                        Timber.tag(TAG)
                                            .e(firstOrNull.exceptionOrNull())
                                        emptyList()
                                    } else firstOrNull.getOrNull()
                                        ?.let { it as? Response.Success<*> }
                                        ?.data as? List<CovidVaccinePdS> ?: emptyList()

                                    updatedPdSList
                                } ?: let { return@async pdSList }
                            }
                            is NetworkResource.Error -> {
                                // A failed campaign is logged with the response message, or the
                                // fallback text, and adds an empty list, so the other campaigns
                                // still produce results.
                                Timber.tag(TAG).e(
                                    RemoteRequestException(
                                        "Campaign $campaignId error ${it1.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE}"
                                    )
                                )
                                emptyList()
                            }
                        }
                    }
                }
            }.also {
                // Any exception that escapes a campaign request fails this flow, and retry then
                // restarts it from getServices.
                it.awaitAll().also {
                    // Joins the per-campaign lists into one, so lists of 2 and 3 points become 5
                    // points ordered by distance.
                    it.flatten().also { flattenPdSList ->
                        flattenPdSList.sortedBy { it.distance }.run {
                            return@flow emit(
                                when {
                                    // An empty merged list is reported as an Error carrying
                                    // EmptyResultException instead of an empty Success.
                                    isNotEmpty() -> Response.Success(this)
                                    else -> Response.Error<CupErrorResponse>(
                                        "No PdS returned",
                                        exception = EmptyResultException()
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }.retry(Long.RETRY_COUNT).flowOn(Dispatchers.Default)


    /**
     * Delegates to directionsUseCase; getAll relies on the returned flow emitting exactly one
     * value.
     */
    override fun updateDistance(
        mapElements: List<CovidVaccinePdS>,
        currentPosition: LatLng
    ): Flow<Response<*, *>> = directionsUseCase.updateDistance(mapElements, currentPosition)

    /**
     * Forwards the start and end coordinates unchanged to directionsUseCase.
     */
    override fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ) =
        directionsUseCase.getDirections(
            startLatitude = startLatitude,
            startLongitude = startLongitude,
            endLatitude = endLatitude,
            endLongitude = endLongitude
        )

    /**
     * Forwards the address unchanged to geoCodingUseCase.
     */
    override fun getLocationFromAddress(address: String) =
        geoCodingUseCase.getLocationFromAddress(address)
}
