/*
 * Converts vaccination-site DTOs into CovidVaccinePdS models, stamping each with the caller's
 * campaignId and resolving its services against a catalogue the caller supplies. The site type
 * comes from the site's type code or, lacking a type object, from its drug-store flag, and is
 * COVID_CENTER when there is no site. A null entry maps to null, and the list form drops such
 * results.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ExtendedGenericDTO
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccinePdSDTO
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.CovidVaccineType
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType

class CovidVaccinePdSMapper {

    fun mapFrom(
        from: ResponseCovidVaccinePdSDTO.ContentDTO?,
        services: List<CovidVaccineType>,
        campaignId: String
    ): CovidVaccinePdS? {
        return (from ?: return null).let {
            CovidVaccinePdS(
                id = it.id,
                asl = it.asl?.name ?: "",
                aslId = it.asl?.id ?: "",
                name = it.name ?: "",
                type = it.site?.let { site ->
                    site.type?.let { sType ->
                        val typeCode = sType.code ?: ""
                        // The code is compared ignoring case: "far" gives DRUG_STORE, "UCP" gives
                        // UCP, and any other code, including a missing one read as "", gives
                        // COVID_CENTER.
                        when {
                            typeCode.equals(DRUG_STORE_TYPE, true) -> CovidPdSType.DRUG_STORE
                            typeCode.equals(UCP_TYPE, true) -> CovidPdSType.UCP
                            else -> CovidPdSType.COVID_CENTER
                        }
                    } ?: run {
                        // Reached only when the site has no type object; a null or false
                        // isDrugStore gives COVID_CENTER.
                        when (site.isDrugStore) {
                            true -> CovidPdSType.DRUG_STORE
                            else -> CovidPdSType.COVID_CENTER
                        }
                    }
                } ?: CovidPdSType.COVID_CENTER,
                address = it.address ?: "",
                services = mapServices(it.services, services),
                campaignId = campaignId,
                latitude = it.geoCoordinate?.latitude,
                longitude = it.geoCoordinate?.longitude,
                doctorList = it.doctors?.map { doctor ->
                    CovidVaccinePdS.Doctor(
                        id = doctor.id ?: "",
                        firstName = doctor.name ?: "",
                        lastName = doctor.lastName ?: ""
                    )
                } ?: emptyList()
            )
        }
    }

    fun mapFrom(
        from: List<ResponseCovidVaccinePdSDTO.ContentDTO>,
        services: List<CovidVaccineType>,
        campaignId: String
    ): List<CovidVaccinePdS> {
        return from.mapNotNull { mapFrom(it, services, campaignId) }
    }

    private fun mapServices(
        serviceList: List<ExtendedGenericDTO>?,
        services: List<CovidVaccineType>
    ): List<CovidVaccineType> {
        // Keeps only the listed services whose id matches a catalogue entry, in input order,
        // taking the first match if ids repeat in the catalogue; unknown ids are dropped and a
        // null list gives an empty one.
        return serviceList?.mapNotNull { service ->
            services.find {
                it.id == service.id
            }
        } ?: emptyList()
    }

    companion object {
        private const val DRUG_STORE_TYPE = "FAR"
        private const val UCP_TYPE = "UCP"
    }
}
