/*
 * Builds EmergencyHospital models from emergency-department DTOs, turning per-colour patient
 * counts into per-state breakdowns and cumulative totals. Missing counts become zero, missing text
 * becomes an empty string, and coordinates that are not numeric text become null. The list
 * overload maps every element in order without filtering.
 */
package it.dorveto.rlgeoapp.domain.mappers

import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalsDTO
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital.StatusDetails

class EmergencyHospitalMapper : BaseMapper<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO, EmergencyHospital>() {
    override fun mapFrom(from: List<ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO>): List<EmergencyHospital> {
        return from.map { mapFrom(it) }
    }

    override fun mapFrom(from: ResponseEmergencyHospitalsDTO.EmergencyHospitalDTO): EmergencyHospital {

        // each colour total also counts the admitted and treated patients of the higher-priority colours
        val rossiAtt = (from.rossiAtt ?: 0).toInt()
        val rossiTratt = (from.rossiTratt ?: 0).toInt()
        val rossiOb = (from.rossiOb ?: 0).toInt()
        val rossi = rossiAtt + rossiTratt

        val giallAtt = (from.gialliAtt ?: 0).toInt()
        val giallTratt = (from.gialliTratt ?: 0).toInt()
        val gialliOb = (from.gialliOb ?: 0).toInt()
        // For example, rossiAtt 1 and rossiTratt 2 give rossi 3. Then yellow counts of 4 and 0
        // give 4 + 0 + 3 = 7, and the sums carry on down to bianchi, which ends up holding the Att
        // and Tratt counts of all five colours.
        val gialli = giallAtt + giallTratt + rossi

        val azzurroAtt   = (from.azzurroAtt ?: 0).toInt()
        val azzurroTrat  = (from.azzurroTrat ?: 0).toInt()
        val azzurroOb    = (from.azzurroOb ?: 0).toInt()
        val azzurro      = azzurroAtt + azzurroTrat + gialli

        val verdiAtt   = (from.verdiAtt ?: 0).toInt()
        val verdiTratt = (from.verdiTratt ?: 0).toInt()
        val verdiOb    = (from.verdiOb ?: 0).toInt()
        val verdi      = verdiAtt + verdiTratt + azzurro

        val bianchiAtt   = (from.bianchiAtt ?: 0).toInt()
        val bianchiTratt = (from.bianchiTratt ?: 0).toInt()
        val bianchiOb    = (from.bianchiOb ?: 0).toInt()
        val bianchi      = bianchiAtt + bianchiTratt + verdi

        // Adding every colour's Ob count to bianchi makes the total cover all Att, Tratt and Ob
        // counts; for example, bianchi 15 plus 3 in observation gives 18.
        val occupate = rossiOb + gialliOb + azzurroOb + verdiOb + bianchiOb +  bianchi

        val updateDate = from.data ?: ""
        val id = from.codice ?: ""
        val name = from.istituto ?: ""
        val asl = from.asl ?: ""
        // Missing parts still leave their separating spaces, so with all three absent the address
        // is two spaces.
        val street =  "${(from.tipostrada ?: "")} ${(from.nomestrada ?: "")} ${(from.civico ?: "")}"
        val city = from.comune ?: ""
        val prov = from.prov ?: ""
        val type = from.tipo ?: ""
        // The three breakdowns are split by state, not by colour. whiteCode holds the Att counts,
        // greenCode the Tratt counts and yellowCode the Ob counts, and in each one the yellow
        // (gialli) count fills the orange slot.
        val whiteCode: StatusDetails = StatusDetails(
            white = bianchiAtt,
            green = verdiAtt,
            blue = azzurroAtt,
            orange = giallAtt,
            red = rossiAtt
        )

        val greenCode: StatusDetails = StatusDetails(
            white = bianchiTratt,
            green = verdiTratt,
            blue = azzurroTrat,
            orange = giallTratt,
            red = rossiTratt
        )

        val yellowCode:  StatusDetails = StatusDetails(
            white = bianchiOb,
            green = verdiOb,
            blue = azzurroOb,
            orange = gialliOb,
            red = rossiOb
        )

        val lat = from.lat?.toDoubleOrNull()
        val lon = from.long?.toDoubleOrNull()

        return EmergencyHospital(
            id = id,
            name = name,
            asl = asl,
            address = street,
            city = city,
            province = prov,
            type = type,
            waitingDetails = whiteCode,
            inTreatmentDetails = greenCode,
            inObservationDetails = yellowCode,
            whiteCodeTotalWaiting = bianchi,
            greenCodeTotalWaiting = verdi,
            blueCodeTotalWaiting = azzurro,
            orangeCodeTotalWaiting = gialli,
            redCodeTotalWaiting = rossi,
            total = occupate,
            updateDate = updateDate,
            latitude = lat,
            longitude = lon
        )
    }
}
