package it.dorveto.rlgeoapp.domain.usecases

import android.content.Context
import android.location.Geocoder
import android.location.Location
import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.EmergencyMedicalServiceRepository
import it.dorveto.rlgeoapp.domain.models.EmergencyMedicalService
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.RETRY_COUNT
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.withContext

/**
 * This class provides methods to call the repository
 * to obtain EmergencyMedicalServices.
 */
class EmergencyMedicalServicesUseCaseImpl(
    private val context: Context,
    private val geoCodingUseCase: GeoCodingUseCase,
    private val emergencyMedicalServiceRepository: EmergencyMedicalServiceRepository,
) : EmergencyMedicalServicesUseCase {

    /**
     * This implementation is used to obtain a EmergencyMedicalService
     * related to the provided @city.
     *
     * @param city: the name of the city.
     *
     * @return Response.Success contains the result we are looking for. We use Flows to broadcast result.
     * @return Response.Error contains the error we encountered during our search.
     */
    override fun getEmergencyMedicalServicesList(city: String): Flow<Response<EmergencyMedicalService, MapsErrorResponse>> {
        // The repository call is placed inside the flow so each retry makes a fresh request; the
        // retry only catches exceptions thrown by the call, not NetworkResource.Error values.
        return flow {

            emit(
                withContext(Dispatchers.IO) {
                    // async followed straight by await runs the repository call as one child on
                    // the IO context.
                    async {
                        // We obtain a response from the repository: in case of success we will have NetworkResource.Success -> Response.Success.
                        emergencyMedicalServiceRepository
                            .getEmergencyMedicalServiceList(city)
                    }.await()
                }
            )

        }.retry(retries = Long.RETRY_COUNT).map { networkResource ->

            when (networkResource) {
                is NetworkResource.Success -> {
                    // Successful response obtained: exactly one service is expected.
                    networkResource.data?.items?.firstOrNull()?.let { item ->
                        if (networkResource.data?.items?.size == 1) {
                            // Missing name or phone number become empty strings rather than
                            // failing the result.
                            return@map Response.Success(
                                EmergencyMedicalService(item.name.orEmpty(), item.phoneNumber.orEmpty())
                            )
                        }
                    }

                    // Reached when the list is null, empty or holds more than one item; a single
                    // item is the only success case.
                    return@map Response.Error("No service found for the given city", EmptyResultException())
                }
                is NetworkResource.Error -> {
                    // Unsuccessful response obtained.
                    Response.Error(
                        errorMessage = networkResource.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                        networkError = networkResource.error,
                    )
                }
            }

        }.flowOn(Dispatchers.Default)
    }

    override fun getCity(position: Location): Flow<Response<String, ErrorResponse>> {

        return flow {
            // Any geocoder exception is turned into a null list, so it ends up as
            // EmptyResultException below and is retried like an empty answer.
            val addresses = runCatching {
                Geocoder(context).getFromLocation(
                    position.latitude, position.longitude,
                    // Here 1 represents max location result to returned
                    1
                )
            }.getOrNull()

            // Throwing here, not emitting an error, lets retry run the lookup again; after
            // Long.RETRY_COUNT retries the exception reaches the collector.
            val city = addresses?.firstOrNull()?.locality ?: throw EmptyResultException()

            emit(Response.Success(city))

        }.retry(retries = Long.RETRY_COUNT)
            .flowOn(Dispatchers.Default)

    }

    /**
     * Goes straight to geoCodingUseCase, unlike getCity, which calls Geocoder itself and applies
     * retries.
     */
    override fun getCityFromLocation(location: Location): Flow<String?> {
        return geoCodingUseCase.getCityFromLocation(location)
    }

    companion object {
        private val TAG = EmergencyMedicalServicesUseCase::class.java.toString()
    }

}
