/*
 * Shows health-card centres as map markers around the user's position, filtered by a radius picked
 * on a stepper, with a bottom-sheet info window for the selected centre. The fragment extends
 * MapFragment: when location setup finishes, onInitializationCompleted asks the view model for the
 * centre list. The observed Response then drives the progress dialog, the error dialogs and
 * setupMarkers. Updating the info window for a centre requests traffic information, whose result
 * fills in distance, travel time and a route polyline; hiding the sheet or dismissing the window
 * cancels that request. The stepper radius is saved under "distance_progress" and applies to both
 * the marker filter and the map circle.
 */
package it.dorveto.rlgeoapp.presentation.maps.healthcard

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
import it.dorveto.rlgeoapp.databinding.FragmentHealthCardCenterBinding
import it.dorveto.rlgeoapp.databinding.HealthCardCentersInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.domain.models.HealthCardCenter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.asDistance
import it.dorveto.rlgeoapp.extensions.asTravelTime
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.openMap
import it.dorveto.rlgeoapp.extensions.openNavigation
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class HealthCardCentersFragment : MapFragment(R.layout.fragment_health_card_center) {
    /**
     * Assigned in onViewCreated; every use goes through a safe call, so calls made before the view
     * exists do nothing.
     */
    internal var healthCardCentersViewModel: HealthCardCentersViewModel? = null

    private var binding: FragmentHealthCardCenterBinding? = null
    private var infoWindowBinding: HealthCardCentersInfoWindowContentDataBinding? = null

    /**
     * Last list received with Response.Success, kept so radius changes can refilter it without a
     * reload; it stays empty until the first success.
     */
    private var healthCardCentersList = listOf<HealthCardCenter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        healthCardCentersViewModel = getViewModel()

        binding = FragmentHealthCardCenterBinding.bind(view).apply {

            // Each radius update goes to both the marker filter and the map circle;
            // RadiusUpdate.All is passed as -1, which setupMarkers reads as no distance limit.
            stepper.init(25, 5, true, 50) {
                when (it) {
                    Stepper.RadiusUpdate.All -> {
                        onDistanceChanged(-1)
                        updateMapCircle(-1)
                    }
                    is Stepper.RadiusUpdate.Value -> {
                        onDistanceChanged(it.radius)
                        updateMapCircle(it.radius)
                    }
                }
            }

            // Runs after init so the restored radius replaces the initial one; the key must match
            // the one written in onSaveInstanceState.
            savedInstanceState?.also { stepper.radius = it.getInt("distance_progress") }
        }

        // Builds the info window before the observers below are registered, so infoWindowBinding
        // already exists when directions data arrives.
        binding?.healthCardCenterInfoView?.also { healthCardCenterInfoView ->
            initializeInfoWindowComponents(
                healthCardCenterInfoView.infoWindowContentAppToolbar,
                healthCardCenterInfoView.root,
                healthCardCenterInfoView.infoWindowContentToolbar,
                healthCardCenterInfoView.infoWindowContentTabLayout,
                healthCardCenterInfoView.infoWindowContentViewpager
            )
        }

        healthCardCentersViewModel?.apply {

            mapElementsList.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Error -> {
                        progress?.dismiss()

                        // Retry reloads only when a position is known; with no position the
                        // positive button just closes the dialog, while the negative button leaves
                        // the screen.
                        activity?.showErrorDialog(
                            positiveAction = { _, _ ->
                                position?.also { position ->
                                    progress?.show()
                                    healthCardCentersViewModel?.loadMapElementsList(position)
                                }
                            },
                            negativeAction = { _, _ -> navigateBack() }
                        )
                    }
                    is Response.Success -> {
                        healthCardCentersList = it.data

                        setupMarkers(healthCardCentersList)
                        // This flag gates the session check in onResume, so the check runs only
                        // once the list has loaded at least once.
                        loaded.set(true)

                        progress?.dismiss()
                    }
                }
            }

            directions.observe(viewLifecycleOwner) {
                // Every emission, Loading included, first drops the previous route, so an old line
                // never stays next to a new one.
                polyline?.remove()
                polyline = null

                when (it) {
                    is Response.Loading -> {
                    }
                    is Response.Error -> {
                        // A directions failure is only logged, and the distance and time panel is
                        // hidden rather than showing a dialog.
                        Timber.tag(TAG).e(it.exception)

                        infoWindowBinding?.infoWindowContentDirectionsData.also { directions ->
                            directions?.visibility = View.GONE
                        }
                    }
                    is Response.Success -> {
                        infoWindowBinding?.apply {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE

                            infoWindowContentDistance.text =
                                it.data.distance.asDistance()
                            infoWindowContentTravelTime.text =
                                it.data.duration.asTravelTime()

                            // When buildPolylineOptions returns null, no line is drawn and
                            // polyline stays null.
                            polyline = buildPolylineOptions(it.data.points)?.let { options ->
                                map?.addPolyline(options)
                            }
                        }
                    }
                }
            }

            location.observe(viewLifecycleOwner) {
                onManualLocationReady(it)
            }
        }

        checkLocationPermission()
    }

    override fun onResume() {
        super.onResume()

        if (loaded.get()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {

                        healthCardCentersViewModel?.apply {
                            // Comparing with true treats a null answer the same as an invalid
                            // session, so it also forces logout.
                            if (isSessionValid() != true) {
                                signalForcedLogout(true)
                                requestLogout()
                            }
                        }
                    }
                }.also {
                    // The result is awaited inside the lifecycle coroutine, so the launch only
                    // completes after the session check has finished.
                    it.await()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        binding?.stepper?.also {
            outState.putInt("distance_progress", it.radius)
        }
    }

    override fun onDestroyView() {
        // Both bindings are cleared before super so that no view references outlive the view
        // lifecycle.
        infoWindowBinding = null
        binding = null

        super.onDestroyView()
    }

    /**
     * A non-null address is geocoded by the view model, and its location LiveData then calls
     * onManualLocationReady; a null address goes straight there with no position.
     */
    override fun onAddressReceived(address: String?) {
        address
            ?.let {
                healthCardCentersViewModel?.getLocation(address)
            } ?: onManualLocationReady(position = null)
    }

    /**
     * Without a position nothing can load, so the progress dialog is closed and a dialog is shown
     * whose only button navigates back.
     */
    override fun onInitializationCompleted() {
        position?.let {
            healthCardCentersViewModel?.loadMapElementsList(it)
        } ?: run {
            progress?.dismiss()

            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message,
                buttonText = R.string.close_button
            ) { _, _ ->
                navigateBack()
            }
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

        // Inflates the detail content directly into the sheet's container with attachToRoot true,
        // then keeps the binding for later text and visibility updates.
        binding?.healthCardCenterInfoView?.infoWindowContentDetailsContainer?.also {
            infoWindowBinding = HealthCardCentersInfoWindowContentDataBinding.inflate(
                LayoutInflater.from(it.context),
                it,
                true
            )
        }

        infoWindowBinding?.apply {
            // Both buttons act only when the current marker is a HealthCardCenter with both
            // coordinates set; otherwise a click does nothing.
            infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? HealthCardCenter)?.apply {
                    latitude?.let { latitude ->
                        longitude?.let { longitude ->
                            activity?.openMap(latitude, longitude)
                        }
                    }
                }
            }

            infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? HealthCardCenter)?.apply {
                    latitude?.let { latitude ->
                        longitude?.let { longitude ->
                            activity?.openNavigation(latitude, longitude)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the title and texts from the current centre, and asks for traffic data only when the
     * user position is known; the answer comes back through the directions observer.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? HealthCardCenter)?.also { marker ->
            binding?.healthCardCenterInfoView?.infoWindowContentToolbar?.title =
                marker.name

            view?.apply {
                infoWindowBinding?.apply {
                    infoWindowContentName.text = marker.name
                    infoWindowContentDescription.text = marker.description
                }
            }

            position?.also { userPosition ->
                healthCardCentersViewModel?.getTrafficInformation(marker, userPosition)
            }
        }

    }

    /**
     * Refilters the cached list instead of reloading, so a radius change costs no network call.
     */
    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)

        setupMarkers(healthCardCentersList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)

        // Only the fully hidden state cancels the request and removes the route; other sheet
        // states leave them in place.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            healthCardCentersViewModel?.cancelDirectionsRequest()
            polyline?.remove()
            polyline = null
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)

        // Skipped until the list has loaded, because there is nothing yet to recompute distances
        // for.
        if (healthCardCentersList.isNotEmpty()) {
            healthCardCentersViewModel?.updateDistances(healthCardCentersList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        healthCardCentersViewModel?.cancelDirectionsRequest()
    }

    private fun setupMarkers(healthCardCentersList: List<HealthCardCenter>) {
        progress?.show()
        // map.clear() also removes the route from the map, so the next block redraws it from its
        // own points.
        map?.clear()

        polyline?.run {
            remove()

            polyline = buildPolylineOptions(points)?.let { options ->
                map?.addPolyline(options)
            }
        }

        // The markers list is emptied along with the map so it holds only the markers added below.
        markers.clear()

        // The radius is read for each centre; -1 keeps every centre with coordinates. For example,
        // with radius 5000, a centre at distance 4200 is kept and one at 6000 is dropped.
        val validCenters = healthCardCentersList.filter {
            val radius = binding?.stepper?.radius ?: -1
            it.latitude != null && it.longitude != null && (-1 == radius || it.distance <= radius)
        }

        // Bounds start from the user position so the camera keeps the user in view along with the
        // markers.
        val mapBounds = LatLngBounds.Builder()
        position?.also {
            mapBounds.include(it)
        }

        // With no centre to show, the bounds become a box around the user; for example, radius
        // 5550 gives 5550 / 111000 = 0.05 degrees each way, while no radius gives 25 degrees.
        if (validCenters.isEmpty()) {
            // Radius in meters converted to degrees (about 111000 m per degree)
            val deltaCoordinate =
                if (-1 == binding?.stepper?.radius || binding?.stepper == null) {
                    25.0
                } else {
                    binding?.stepper!!.radius / 111000.0
                }

            position?.also {
                mapBounds
                    .include(LatLng(it.latitude + deltaCoordinate, it.longitude))
                    .include(LatLng(it.latitude - deltaCoordinate, it.longitude))
                    .include(LatLng(it.latitude, it.longitude + deltaCoordinate))
                    .include(LatLng(it.latitude, it.longitude - deltaCoordinate))
            }
        }

        activity?.also { context ->
            map?.apply {
                validCenters.forEach { center ->
                    center.latitude?.let { latitude ->
                        center.longitude?.let { longitude ->
                            val centerPosition = LatLng(latitude, longitude)

                            // The marker tag holds the centre object, the type the info window
                            // code casts currentMarker to.
                            markers.add(
                                addMarker(
                                    MarkerOptions()
                                        .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                                        .icon(center.getMarkerIcon(context))
                                        .position(centerPosition)
                                )!!.also { marker -> marker.tag = center }
                            )

                            mapBounds.include(centerPosition)
                        }
                    }
                }

                // The camera moves only when the user has not moved it by gesture, so refiltering
                // does not undo manual panning.
                if (!userCameraGesture) {
                    // This check keeps build() from being called on an empty builder, which
                    // happens when there is no position and no markers.
                    if (null != position || markers.isNotEmpty()) {
                        // Fits all included points with 100 pixels of padding, then redraws the
                        // circle for the current radius.
                        animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), 100))

                        binding?.stepper?.also {
                            updateMapCircle(it.radius)
                        }
                    }
                }
            }
        }

        progress?.dismiss()
    }

    companion object {
        private const val MARKER_X_ANCHOR = 0.5f
        /**
         * 61/64 of the icon height, about 0.95, places the marker's anchor point near the bottom
         * of the icon.
         */
        private const val MARKER_Y_ANCHOR = 61f / 64f

        /**
         * Tag used for Timber logging in the directions observer.
         */
        val TAG = HealthCardCentersFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = HealthCardCentersFragment()
    }
}
