/*
 * Turns walk-in and drive-in slot responses into one list for display. mapAvailableSlots collects
 * both kinds, sorts them and puts a date title before each day's slots. buildSlotItems converts
 * each slot. It pairs the slot with the DriveIn whose site id and access type match, and drops
 * slots that have no such DriveIn.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.AvailableSlot
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.AvailableSlotTitle
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.extensions.orDefault
import it.dorveto.rlgeoapp.extensions.toLabelString
import it.dorveto.rlgeoapp.extensions.toLocaleDate

import java.util.Calendar
import java.util.Date
import java.util.UUID

internal fun mapAvailableSlots(
    walkInSlots: ResponseAvailableSlotsDTO,
    driveInSlots: ResponseAvailableSlotsDTO,
    driveInList: List<DriveIn>
): List<AvailableSlot> {
    val slots = mutableListOf<AvailableSlotItem>()
    walkInSlots.content?.let {
        buildSlotItems(it, driveInList, AccessType.WALK_IN)
    }?.let { slots.addAll(it) }
    driveInSlots.content?.let {
        buildSlotItems(it, driveInList, AccessType.DRIVE_IN)
    }?.let { slots.addAll(it) }
    // Sorts by time first, then by site distance. For example, two slots at the same time with
    // distances 2.0 and 5.0 keep 2.0 first.
    slots.sortWith(
        compareBy({
            it.parsedDate.timeInMillis
        }, {
            it.site.distance
        })
    )
    val result: MutableList<AvailableSlot> = mutableListOf()
    // groupBy keeps keys in first-seen order and items in list order, so the titles follow the
    // sorted dates. Slots whose dates give the same label share one title.
    slots.groupBy { it.parsedDate.toLabelString() }.forEach { (date, slotsx) ->
        result.add(AvailableSlotTitle(date))
        result.addAll(slotsx)
    }
    return result
}

private fun buildSlotItems(
    driveInSlots: List<ResponseAvailableSlotsDTO.ContentDTO>,
    driveInList: List<DriveIn>,
    accessType: AccessType
): List<AvailableSlotItem> {
    return driveInSlots.mapNotNull { availableDriveInSlot ->
        val driveIn = driveInList.firstOrNull { driveIn ->
            val siteIdMatch = driveIn.siteId == availableDriveInSlot.site?.id
            val accessTypeMatch =
                driveIn.accessType == accessType
            siteIdMatch && accessTypeMatch
        } ?: return@mapNotNull null
        AvailableSlotItem(
            uuid = UUID.randomUUID(),
            id = availableDriveInSlot.id.orEmpty(),
            diaryId = availableDriveInSlot.diary?.id.orEmpty(),
            requestId = availableDriveInSlot.requestId.orEmpty(),
            availableSlots = availableDriveInSlot.timeband?.freeSlots.orDefault(),
            parsedDate = availableDriveInSlot.date?.toLocaleDate()
                ?: Calendar.getInstance().also { it.time = Date(0) },
            date = availableDriveInSlot.date.orEmpty(),
            site = driveIn,
            accessType = accessType
        )
    }
}
