/*
 * Shows ordinary vaccination centers as map markers, filtered by a distance radius, with a
 * bottom-sheet info window for the selected center. onViewCreated restores the radius, builds the
 * info window, subscribes to the view model's center list, directions and geocoded location, and
 * only then checks location permission. Once a position is known, onInitializationCompleted
 * requests the list, and each successful result is stored in vaccinationCenterList and drawn by
 * setupMarkers, which also reruns when the radius changes. Selecting a marker fills the sheet and
 * requests directions, whose result draws the polyline. Hiding the sheet cancels the request and
 * removes the route.
 */
package it.dorveto.rlgeoapp.presentation.maps.vaccination.ordinary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentOrdinaryVaccinationCenterBinding
import it.dorveto.rlgeoapp.databinding.OrdinaryVaccinationCenterInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.domain.models.OrdinaryVaccinationCenter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.asDistance
import it.dorveto.rlgeoapp.extensions.asTravelTime
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.openMap
import it.dorveto.rlgeoapp.extensions.openNavigation
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.startCall
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class OrdinaryVaccinationCentersFragment : MapFragment(R.layout.fragment_ordinary_vaccination_center) {

    /**
     * Non-null only between onViewCreated and onDestroyView; every use goes through a safe call so
     * late callbacks do nothing.
     */
    private var binding: FragmentOrdinaryVaccinationCenterBinding? = null
    /**
     * Inflated into the sheet's details container by initializeInfoWindowComponents and cleared in
     * onDestroyView; stays null if that container is absent.
     */
    private var infoWindowBinding: OrdinaryVaccinationCenterInfoWindowContentDataBinding? = null
    /**
     * Last successfully loaded list, kept so a radius change or position update can reuse it
     * without reloading; empty until the first Success.
     */
    private var vaccinationCenterList: List<OrdinaryVaccinationCenter> = listOf()
    private var vaccinationCentersViewModel: OrdinaryVaccinationCentersViewModel? = null

    companion object {
        val TAG = OrdinaryVaccinationCentersFragment::class.java.toString()
        private const val MARKER_X_ANCHOR = 0.5F
        /**
         * Marker anchor as fractions of the icon's width and height; the point at this fraction is
         * placed on the center's coordinates.
         */
        private const val MARKER_Y_ANCHOR = 0.8173F
        /**
         * Bundle key under which the distance filter's radius is saved and restored across
         * recreation.
         */
        private const val KEY_DISTANCE_PROGRESS = "distance_progress"

        @JvmStatic
        fun newInstance() = OrdinaryVaccinationCentersFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vaccinationCentersViewModel = getViewModel()
        binding = FragmentOrdinaryVaccinationCenterBinding.bind(view)

        binding?.vaccinationCenterDistanceFilter?.apply {
            // Only a recreated fragment restores its radius; a fresh one keeps the filter's
            // default.
            savedInstanceState?.let {
                radius = it.getInt(KEY_DISTANCE_PROGRESS)
            }

            // Routes radius changes to onDistanceChanged, which redraws the markers.
            setDistanceListener(this@OrdinaryVaccinationCentersFragment)
        }
        // Runs before the observers are registered, so infoWindowBinding already exists when
        // directions results arrive.
        binding?.vaccinationCenterInfoView?.also {
            initializeInfoWindowComponents(
                appBarLayout = it.infoWindowContentAppToolbar,
                bottomSheetView = it.root,
                toolbar = it.infoWindowContentToolbar,
                infoWindowTabLayout = it.infoWindowContentTabLayout,
                infoWindowViewPager = it.infoWindowContentViewpager
            )
        }
        vaccinationCentersViewModel?.also { vm ->
            vm.mapElementsList.observe(viewLifecycleOwner, { response ->
                when (response) {
                    is Response.Loading -> progress?.show()

                    is Response.Error -> {
                        progress?.dismiss()
                        activity?.also { cx ->
                            cx.showErrorDialog(positiveAction = { _, _ -> position?.also {
                                progress?.show()
                                vaccinationCentersViewModel?.loadMapElementsList(it)
                            }}, negativeAction = { _, _ -> navigateBack() })
                        }
                    }

                    is Response.Success -> {
                        // Marks a completed load; onResume runs the session check only after this
                        // is set.
                        loaded.set(true)
                        vaccinationCenterList = response.data
                        setupMarkers(vaccinationCenterList)
                        progress?.dismiss()
                    }
                }
            })
            vm.directions.observe(viewLifecycleOwner, { response ->
                polyline?.remove()
                polyline = null

                when (response) {
                    is Response.Loading -> { }

                    is Response.Error -> {
                        Timber.tag(TAG).e(response.exception)

                        // On failure the distance and travel time row is hidden rather than left
                        // showing values for another center.
                        infoWindowBinding?.infoWindowContentDirectionsData?.apply {
                            visibility = View.GONE
                        }
                    }

                    is Response.Success -> infoWindowBinding?.also { iwb ->
                        with(iwb) {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE
                            infoWindowContentDistance.text = response.data.distance.asDistance()
                            infoWindowContentTravelTime.text = response.data.duration.asTravelTime()
                            // If buildPolylineOptions returns null, no route is drawn and polyline
                            // stays null.
                            polyline = buildPolylineOptions(response.data.points)?.let { map?.addPolyline(it) }
                        }
                    }
                }
            })
            // A geocoded address arrives here and is handed to the same path as a manually chosen
            // location.
            vm.location.observe(viewLifecycleOwner, { latLng -> onManualLocationReady(latLng) })
        }

        // Called last, after all observers are registered, so results triggered by the permission
        // flow are not missed.
        checkLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // Before the first successful load there is nothing to protect, so the session check is
        // skipped.
        if (loaded.get()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // The session check runs on the Default dispatcher and is awaited inside a
                // coroutine that only runs while the view is resumed.
                withContext(Dispatchers.Default) {
                    async {
                        // Force a logout when the session is no longer valid
                        vaccinationCentersViewModel?.let {
                            when (it.isSessionValid()) {
                                true -> it
                                // An invalid session first flags the logout as forced, then
                                // requests it.
                                false -> {
                                    it.signalForcedLogout(true)
                                    it.requestLogout()
                                    it
                                }
                            }
                        }
                    }
                }.await()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the radius currently shown by the filter so onViewCreated can restore it.
        binding?.vaccinationCenterDistanceFilter?.apply {
            outState.putInt(KEY_DISTANCE_PROGRESS, radius)
        }
    }

    override fun onDestroyView() {
        // Bindings are dropped before super so they no longer point at the destroyed view
        // hierarchy.
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onAddressReceived(address: String?) {
        // A missing address or view model falls back to onManualLocationReady(null) instead of
        // geocoding.
        if (null != address && null != vaccinationCentersViewModel) {
            vaccinationCentersViewModel?.getLocation(address)
        } else {
            onManualLocationReady(null)
        }
    }

    override fun onInitializationCompleted() {
        // Without a position the list cannot be loaded, so the user gets a dialog whose close
        // button leaves the screen.
        position?.let {
            vaccinationCentersViewModel?.loadMapElementsList(it)
        } ?: run {
            progress?.dismiss()
            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message,
                buttonText = R.string.close_button
            ) { _, _ -> navigateBack() }
        }
    }

    override fun initializeInfoWindowComponents(
        appBarLayout: AppBarLayout?,
        bottomSheetView: View?,
        toolbar: MaterialToolbar?,
        infoWindowTabLayout: TabLayout?,
        infoWindowViewPager: ViewPager2?
    ) {
        super.initializeInfoWindowComponents(
            appBarLayout,
            bottomSheetView,
            toolbar,
            infoWindowTabLayout,
            infoWindowViewPager
        )

        // Inflated with attachToParent set to true, so the data layout is added straight into the
        // sheet's details container.
        binding?.also {
            it.vaccinationCenterInfoView.infoWindowContentDetailsContainer?.also { container ->
                infoWindowBinding =
                    OrdinaryVaccinationCenterInfoWindowContentDataBinding
                        .inflate(LayoutInflater.from(container.context), container, true)
            }
        }
        // Click handlers read currentMarker when tapped, so they always act on the center selected
        // at that moment, not the one selected when they were set.
        infoWindowBinding?.also { binding ->
            binding.infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? OrdinaryVaccinationCenter)?.let { facility ->
                    activity?.apply {
                        val latitude = facility.latitude
                        val longitude = facility.longitude

                        // Centers without both coordinates cannot be opened in a map, so the tap
                        // is ignored.
                        if (null != latitude && null != longitude) {
                            openMap(latitude, longitude)
                        }
                    }
                }
            }
            binding.infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? OrdinaryVaccinationCenter)?.let { facility ->
                    activity?.apply {
                        val latitude = facility.latitude
                        val longitude = facility.longitude

                        if (null != latitude && null != longitude) {
                            openNavigation(latitude, longitude)
                        }
                    }
                }
            }
            // No coordinate check here; the call button is hidden by updateInfoWindowContent when
            // the phone number is blank.
            binding.infoWindowContentCall.setSafeOnClickListener {
                (currentMarker as? OrdinaryVaccinationCenter)?.let { facility ->
                    startCall(facility.phoneNumber)
                }
            }
        }
    }

    /**
     * Does nothing unless the selected marker holds an OrdinaryVaccinationCenter.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? OrdinaryVaccinationCenter)?.also { element ->
            binding?.also {
                it.vaccinationCenterInfoView.infoWindowContentToolbar.apply {
                    title = element.center
                    subtitle = element.asl
                }
            }
            // Skipped once the view is gone, since the info window rows belong to it.
            view?.also {
                infoWindowBinding?.apply {
                    infoWindowContentName.text = element.center

                    infoWindowContentDescription.apply {
                        // Each optional row is shown only when its value is not blank, so empty
                        // fields leave no gaps.
                        setVisibility(element.getDescription().isNotBlank())
                        text = element.getDescription()
                    }
                    infoWindowContentType.apply {
                        setVisibility(element.vaccinationType.isNotBlank())
                        text = element.vaccinationType
                    }
                    val isPhoneNumberAvailable = element.phoneNumber.isNotBlank()
                    infoWindowContentCall.setVisibility(isPhoneNumberAvailable)
                    infoWindowContentPhoneNumber.apply {
                        setVisibility(isPhoneNumberAvailable)
                        text = element.phoneNumber
                    }
                    infoWindowContentOpeningHour.apply {
                        setVisibility(element.openingHour.isNotBlank())
                        text = element.openingHour
                    }
                    infoWindowContentBooking.apply {
                        setVisibility(element.booking.isNotBlank())
                        // Booking and contact are wrapped in formatted strings, so their text is
                        // set even when the row is hidden.
                        text = getString(
                            R.string.booking_info_window_content_ordinary_vaccination_center,
                            element.booking
                        )
                    }
                    infoWindowContentContact.apply {
                        setVisibility(element.contact.isNotBlank())
                        text = getString(
                            R.string.contact_info_window_content_ordinary_vaccination_center,
                            element.contact
                        )
                    }
                }
            }
            // Requests directions from the current position to this center; the result reaches the
            // directions observer, which fills the distance and time and draws the route.
            position?.also { latitude ->
                vaccinationCentersViewModel?.getTrafficInformation(element, latitude)
            }
        }
    }

    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        // Refilters the loaded list with the new radius without reloading it.
        setupMarkers(vaccinationCenterList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)

        // A hidden sheet no longer needs a route, so the pending request is cancelled and the line
        // removed.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            vaccinationCentersViewModel?.cancelDirectionsRequest()
            polyline?.remove()
            polyline = null
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)
        // Distances are recalculated only when a list has been loaded.
        if (vaccinationCenterList.isNotEmpty()) {
            vaccinationCentersViewModel?.updateDistances(vaccinationCenterList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        // Stops any directions request still running for the dismissed center.
        vaccinationCentersViewModel?.cancelDirectionsRequest()
    }

    private fun setupMarkers(vaccinationCenterList: List<OrdinaryVaccinationCenter>) {
        progress?.show()
        // clear removes every drawn object, the route included, so the route is redrawn below from
        // its saved points.
        map?.clear()

        polyline?.also { pl ->
            pl.remove()
            polyline = buildPolylineOptions(pl.points)?.let { map?.addPolyline(it) }
        }
        markers.clear()

        // -1 means no radius limit and is used when the filter view is gone. With a radius of 5, a
        // center at distance 3 is kept and one at 7 is dropped.
        val distanceFilter = binding?.vaccinationCenterDistanceFilter?.radius ?: -1

        vaccinationCenterList
            .filter {
                it.latitude != null && it.longitude != null && (-1 == distanceFilter || it.distance <= distanceFilter)
            }
            .also { vccl ->
                val bounds = LatLngBounds.Builder()
                // Including the user's position makes the camera frame both the user and the
                // visible centers.
                position?.also {
                    bounds.include(it)
                }
                activity?.apply activity@ {
                    map?.also { map ->
                        vccl.forEach { element ->
                            if (null != element.latitude && null != element.longitude) {
                                val facilityLatLng = LatLng(element.latitude, element.longitude)
                                markers.add(
                                    map.addMarker(
                                        MarkerOptions()
                                            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                                            .icon(element.getMarkerIcon(this@activity))
                                            .position(facilityLatLng)
                                    )!!.also { marker -> marker.tag = element }
                                )
                                bounds.include(facilityLatLng)
                            }
                        }

                        // Keeps the camera where the user moved it. LatLngBounds.Builder.build
                        // fails when no point was included, so the camera moves only if there is a
                        // position or at least one marker; 100 is the padding in pixels.
                        if (!userCameraGesture && (null != position || markers.isNotEmpty())) {
                            map.animateCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    bounds.build(),
                                    100
                                )
                            )
                        }
                    }
                }
                // Dismisses the indicator shown at the start, even if no activity or map was
                // available to draw on.
                progress?.dismiss()
            }
    }
}
