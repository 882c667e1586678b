/*
 * Shows a list of available sites as rows with hospital, site name, address and the distance from
 * the user's current location. On each bind the row's text fields are filled at once, and the
 * distance is worked out later when MyLocation returns a location fix. The distance view's tag
 * ties that late result to the site it was requested for. If location permission is missing, the
 * adapter asks the activity for it instead of locating. Tapping a row hands its site to
 * callBackInterface with the NAVIGATE_AVAILABILITY step.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.extensions.isLocationPermissionGranted
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.CallBackInterface

import unnamed.MyLocation

class OtherSiteAvailabilityAdapter(
    private var siteList: List<ResponseAvailableSlotsDTO.ContentDTO>,
    private val context: Context,
    private val callBackInterface: CallBackInterface,
    private var activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.other_site_availability_adapter_item_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds MyViewHolder instances.
        val itemViewHolder = (holder as MyViewHolder)

        val dto = siteList[position]

        itemViewHolder.tvHospitalName.text = dto.hospital?.name ?: ""
        itemViewHolder.tvSiteName.text = dto.asl?.name ?: ""
        itemViewHolder.tvAddress.text = dto.address ?: ""
        // Tagging the view with this row's site lets the location callback check later that the
        // row still shows the same site.
        itemViewHolder.tvDistance.tag = dto

        val result: MyLocation.LocationResult = object : MyLocation.LocationResult() {
            override fun gotLocation(location: Location?) {
                // With no fix or no site coordinates the distance text keeps whatever it held
                // before.
                if(location != null && dto.geoCoordinate != null) {
                    val userLocation:Location = Location("")
                    userLocation.latitude = location.latitude
                    userLocation.longitude = location.longitude

                    val siteLocation:Location = Location("")
                    siteLocation.latitude = dto.geoCoordinate!!.latitude!!.toDouble()
                    siteLocation.longitude = dto.geoCoordinate!!.longitude!!.toDouble()

                    // distanceTo returns metres as a Float.
                    val distance = userLocation.distanceTo(siteLocation)

                    // post queues the text update on the view's message queue, so it runs on the
                    // UI thread.
                    itemViewHolder.tvDistance.post {
                        // Reference identity fails once the holder has been rebound to another
                        // site, so a stale distance is dropped.
                        if (itemViewHolder.tvDistance.tag === dto) {
                            // Float division with no rounding: 2500 metres shows as "2.5km".
                            itemViewHolder.tvDistance.text = "${distance / 1000}km"
                        }
                    }
                }
            }
        }
        try {
            if (activity.isLocationPermissionGranted()) {
                MyLocation().getLocation(context, result)
            } else {
                // The request result comes back to the activity under request code 999999.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), 999999)
            }
        } catch (e: Exception) {
        }

        holder.itemView.setOnClickListener {
            callBackInterface.resultCall(dto, BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY)
        }
    }

    /* Distanza ortodromica in miglia terrestri */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val theta = lon1 - lon2
        var dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta))
        dist = Math.acos(dist)
        dist = rad2deg(dist)
        dist *= 60 * 1.1515
        return dist
    }

    override fun getItemCount(): Int {
        return siteList.size
    }

    /**
     * Each !! throws when the inflated layout lacks the matching id.
     */
    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvHospitalName: TextView = view.findViewById<TextView>(R.id.tvHospitalName)!!
        var tvSiteName: TextView = view.findViewById<TextView>(R.id.tvSiteName)!!
        var tvAddress: TextView = view.findViewById<TextView>(R.id.tvAddress)!!
        var tvDistance: TextView = view.findViewById<TextView>(R.id.tvDistance)!!
    }

    private fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    private fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }
}
