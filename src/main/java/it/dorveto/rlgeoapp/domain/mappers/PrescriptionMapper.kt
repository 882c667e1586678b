/*
 * Builds a Prescription from a drive-in prescription DTO: its nre plus one PrescriptionService per
 * detail entry. Each service reads id, description and name from the detail's nested service and
 * quantity from quantita.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.PrescriptionService
import it.dorveto.rlgeoapp.extensions.orDefault

class PrescriptionMapper : BaseMapper<ResponseDriveInPrescriptionDTO?, Prescription?>() {

    /**
     * Never returns null: a null DTO gives a Prescription with empty nre and no services, so the
     * list overload's mapNotNull keeps one result per input.
     */
    override fun mapFrom(from: ResponseDriveInPrescriptionDTO?) = Prescription(
        nre = from?.nre.orEmpty(),
        services =  from?.details.orEmpty().map {
            PrescriptionService(
                id = it.service?.id.orEmpty(),
                description = it.service?.description.orEmpty(),
                name = it.service?.name.orEmpty(),
                quantity = it.quantita.orDefault()
            )
        }
    )

    override fun mapFrom(from: List<ResponseDriveInPrescriptionDTO?>): List<Prescription> {
        return from.mapNotNull { mapFrom(it) }
    }

}
