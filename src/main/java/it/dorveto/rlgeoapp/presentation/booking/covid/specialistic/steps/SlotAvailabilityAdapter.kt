/*
 * Binds a list of available-slot records to RecyclerView rows, showing each record's hospital,
 * site, address and an Italian-formatted date. The list size sets the row count, and each bind
 * reads the record at its position. Tapping a row hands that record to the callback with the
 * confirm-reservation step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SlotAvailabilityAdapter(private var siteList: List<ResponseAvailableSlotsDTO.ContentDTO>, private val callBackInterface: CallBackInterface) : RecyclerView.Adapter<SlotAvailabilityAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.slot_availability_adapter_item_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val dto = siteList[position]
        // Each bind stamps the record's id with its row index, so the record passed on click
        // carries its position; for example, the third row gets "2".
        dto.id = position.toString()
        holder.tvHospitalName.text = dto.hospital?.name ?: ""
        holder.tvSiteName.text = dto.site?.name ?: ""

        val dateString = dto.date
        // The 'Z' is matched as literal text and the zone is forced to UTC, so
        // "2021-05-03T14:30:00Z" parses as 14:30 UTC. A string in any other shape makes parse
        // throw.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date: Date = format.parse(dateString)

        // No zone is set here, so the time shows in the device's default zone, for example 16:30
        // under UTC+2.
        val sdf = SimpleDateFormat("EEE dd MMMM yyyy - 'a partire dalle' HH:mm",Locale.ITALY)

        holder.tvDate.text = sdf.format(date)
        holder.tvAddress.text = dto.address ?: ""

        holder.itemView.setOnClickListener {
            callBackInterface.resultCall(dto, BookCovidDriveInAppointmentStep.NAVIGATE_CONFIRM_RESERVATION)
        }
    }

    override fun getItemCount(): Int {
        return siteList.size
    }

    /**
     * Looks up the four text views once per holder, so rebinds reuse them.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvHospitalName: TextView = view.findViewById(R.id.tvHospitalName)!!
        var tvSiteName: TextView = view.findViewById(R.id.tvSiteName)!!
        var tvAddress: TextView = view.findViewById(R.id.tvAddress)!!
        var tvDate: TextView = view.findViewById(R.id.tvDate)!!
    }
}
