/*
 * Fills a list of cards, one per available slot, each showing that slot's time and highlighting
 * the slot last tapped. Every bind parses the slot's UTC timestamp and formats it as hour and
 * minute in the device's default time zone. A tap reports the slot through the callback with the
 * SELECT_TIME_SLOT step and stores its position in mPosition. onBindViewHolder compares each row's
 * position with mPosition to pick the card and text colors.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class SiteTimeSlotAdapter(private var siteList: List<ResponseAvailableSlotsDTO.ContentDTO>, private val callBackInterface: CallBackInterface,private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so until a tap every row is white with black text.
     */
    var mPosition:Int=-1

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(
            parent.context).inflate(R.layout.site_time_slot_item_layout, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int) {
        val holder: MyViewHolder = holder as MyViewHolder
        val site =siteList[position]

        //SimpleDateFormat to format date string
        var dateFormatUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // The trailing Z in the pattern is only a literal, so setting UTC here makes the timestamp
        // read as UTC rather than local time; parse throws a ParseException on any other shape.
        dateFormatUTC.timeZone= TimeZone.getTimeZone("UTC")

        var date = dateFormatUTC.parse(site.date)
        // No time zone is set, so the device default applies: a slot at 08:30 UTC shows as 10:30
        // on a UTC+2 device.
        var dateFormatHour = SimpleDateFormat("HH:mm", Locale.ITALY)
        holder.tvSlotTime.setText(dateFormatHour.format(date))

        // Only the row whose position equals mPosition gets the blue card and white text.
        if (mPosition===position) {
            holder.cvSlotContainer.setCardBackgroundColor(context.resources.getColor(R.color.blue_light));
            holder.tvSlotTime.setTextColor(context.resources.getColor(R.color.white))
        }else {
            holder.cvSlotContainer.setCardBackgroundColor(context.resources.getColor(R.color.white));
            holder.tvSlotTime.setTextColor(context.resources.getColor(R.color.black))
        }

        holder.itemView.setOnClickListener {
            Timber.tag("ROTTO").e(site.toString())
            callBackInterface.resultCall(site,BookCovidDriveInAppointmentStep.SELECT_TIME_SLOT)
            // mPosition is read only in onBindViewHolder, so the colors follow it when rows are
            // next bound.
            mPosition=position
            Timber.tag("ROTTO DOPO").e(site.toString())
        }

    }

    override fun getItemCount(): Int {
        return siteList.size
    }

    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The !! throws if the inflated layout lacks either id.
         */
        var cvSlotContainer: MaterialCardView = view.findViewById(R.id.cvSlotContainer)!!
        var tvSlotTime: TextView = view.findViewById(R.id.tvSlotTime)!!
    }
}
