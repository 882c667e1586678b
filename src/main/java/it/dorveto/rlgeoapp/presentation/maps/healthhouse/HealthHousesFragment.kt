/*
 * Shows health houses on a map around the user's position and details the selected one in a bottom
 * sheet, with directions, a map link and a call button. A stepper sets a search radius; each
 * change re-filters the loaded list, redraws the markers and fits the camera. Data arrives through
 * three LiveData streams of the view model: the list, directions for the selected house, and a
 * position found from a typed address. Once a list has loaded, every later resume checks the
 * session and asks for logout if it is invalid. The view binding and info window binding live only
 * between onCreateView and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.maps.healthhouse

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthHouseBinding
import it.dorveto.rlgeoapp.databinding.HealthHouseInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.domain.models.HealthHouse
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
import it.dorveto.rlgeoapp.presentation.maps.MapNewFragment
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import it.dorveto.rlgeoapp.utils.MapAccessibilityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * The optional delegate is only used to wire its info button to the context menu; without it that
 * button is left untouched.
 */
class HealthHousesFragment(private val delegate: MapNewFragment? = null) : MapFragment(R.layout.fragment_health_house) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: FragmentHealthHouseBinding? = null
    /**
     * Inflated into the bottom sheet's details container by initializeInfoWindowComponents and
     * cleared with the main binding.
     */
    private var infoWindowBinding: HealthHouseInfoWindowContentDataBinding? = null

    var healthHousesViewModel: HealthHousesViewModel? = null

    /**
     * Last successful list from the view model, kept unfiltered so radius changes can re-filter it
     * without a new request.
     */
    private var healthHouseList: List<HealthHouse> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved in onAttach so the view model exists before any view callback reads it.
        healthHousesViewModel = getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The non-null assertion holds because the binding was assigned on the line above.
        binding = FragmentHealthHouseBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // migliora accessibilità mappa
        val mapView = requireView().findViewById<View>(R.id.healthHouseMap)
        // Posting queues the accessibility setup after the current UI work. Any exception is only
        // printed, so the rest of the screen setup still runs.
        mapView?.post {
            try {
                MapAccessibilityUtils.enhanceMapAccessibility(mapView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding?.run {
            // Both stepper update kinds go to the same two calls; All is turned into -1, which
            // setupMarkers treats as no radius limit.
            stepper.init(25, 5, true, 50) { update ->
                when (update) {
                    is Stepper.RadiusUpdate.All -> {
                        onDistanceChanged(-1)
                        updateMapCircle(-1)
                    }
                    is Stepper.RadiusUpdate.Value -> {
                        onDistanceChanged(update.radius)
                        updateMapCircle(update.radius)
                    }
                }
            }
            // Restores the radius saved under the same key by onSaveInstanceState, so a recreated
            // view keeps its filter.
            savedInstanceState?.also { bundle ->
                stepper.radius = bundle.getInt("distance_progress")
            }
        }
        binding?.healthHouseInfoView?.run {
            initializeInfoWindowComponents(
                infoWindowContentAppToolbar,
                root,
                infoWindowContentToolbar,
                infoWindowContentTabLayout,
                infoWindowContentViewpager
            )
        }
        // Only present when a delegate was passed in; otherwise no info click handler is set.
        delegate?.binding?.run {
            info.setSafeOnClickListener { showContextMenuInfo() }
        }
        // Observers are registered before the permission check, so results started by the check
        // have a listener.
        observeViewModel()
        checkLocationPermission()
    }

    private fun observeViewModel() {
        healthHousesViewModel?.run {
            mapElementsList.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Loading -> progress?.show()

                    is Response.Error -> {
                        progress?.dismiss()
                        // Title and detail come only from an HTTP error payload; for any other
                        // error type both stay null.
                        val errorResponse = (response.networkError as? NetworkError.HttpError)?.data
                        val error = errorResponse?.error
                        activity?.showErrorDialog(
                            title = error?.title,
                            message = error?.detail,
                            positiveAction = { _, _ ->
                                position?.let { position ->
                                    progress?.show()
                                    // Retry reloads only when a position is known; without one the
                                    // dialog just closes.
                                    healthHousesViewModel?.loadMapElementsList(position)
                                }
                            },
                            negativeAction = { _, _ -> navigateBack() }
                        )
                    }

                    is Response.Success -> {
                        // Marks the first successful load; onResume checks this flag before doing
                        // the session check.
                        loaded.set(true)
                        healthHouseList = response.data
                        setupMarkers(healthHouseList)
                        progress?.dismiss()
                    }
                }
            }

            // Every emission, Loading included, first removes the drawn route, so a stale route
            // never stays next to new data.
            directions.observe(viewLifecycleOwner) { response ->
                polyline?.remove()
                polyline = null
                when (response) {
                    is Response.Loading -> Unit
                    is Response.Error -> {
                        Timber.tag(TAG).e(response.exception)
                        // On failure the distance and travel time block is hidden instead of
                        // keeping the previous house's values.
                        infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                    }
                    is Response.Success -> {
                        infoWindowBinding?.run {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE
                            infoWindowContentDistance.text = response.data.distance.asDistance()
                            infoWindowContentTravelTime.text = response.data.duration.asTravelTime()
                            // The route is drawn only if polyline options can be built from the
                            // points and a map is present.
                            polyline = buildPolylineOptions(response.data.points)?.let { map?.addPolyline(it) }
                        }
                    }
                }
            }

            // Receives the result of getLocation started in onAddressReceived.
            location.observe(viewLifecycleOwner) { position ->
                onManualLocationReady(position)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Skipped until the list has loaded once, so the first resume does no session check.
        if (loaded.get()) {
            // Forza il logout se la sessione non è valida al ritorno in primo piano.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // The session check runs off the main thread; on an invalid session the forced
                // logout signal is set before logout is requested.
                withContext(Dispatchers.Default) {
                    async {
                        healthHousesViewModel?.let { viewModel ->
                            val isValid = viewModel.isSessionValid()
                            if (!isValid) {
                                viewModel.signalForcedLogout(true)
                                viewModel.requestLogout()
                            }
                        }
                    }
                }.await()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onViewCreated.
        binding?.stepper?.also { stepper ->
            outState.putInt("distance_progress", stepper.radius)
        }
    }

    override fun onDestroyView() {
        // Both bindings are dropped before super so no reference to the destroyed view hierarchy
        // remains.
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onAddressReceived(address: String?) {
        val viewModel = healthHousesViewModel
        when {
            // A missing address or missing view model both fall back to onManualLocationReady with
            // null; otherwise the position arrives later through the location observer.
            address != null && viewModel != null -> viewModel.getLocation(address)
            else                                 -> onManualLocationReady(null)
        }
    }

    override fun onInitializationCompleted() {
        // With a position the list is requested. Without one the progress is dismissed and a
        // dialog whose only button navigates back is shown.
        position?.let {
            healthHousesViewModel?.loadMapElementsList(it)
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
        infoToolbarContainer = appBarLayout

        bottomSheetView?.run {
            // The sheet can be hidden, skips the collapsed state and starts hidden, so it appears
            // only when a house is selected.
            BottomSheetBehavior.from(this).apply {
                isHideable = true
                skipCollapsed = true
                isFitToContents = true
                halfExpandedRatio = 0.9f
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(bottomSheetCallback)
            }.also { bottomSheetBehavior = it }
        }

        tabLayout = infoWindowTabLayout

        binding?.healthHouseInfoView?.infoWindowContentDetailsContainer?.run {
            // attachToParent is true, so the inflated content is added to the details container at
            // once.
            infoWindowBinding = HealthHouseInfoWindowContentDataBinding.inflate(LayoutInflater.from(context), this, true)
        }

        infoWindowBinding?.run {
            // Each action reads the selected marker as a HealthHouse; map and navigation do
            // nothing when either coordinate is null.
            infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? HealthHouse)?.let { healthHouse ->
                    if (healthHouse.latitude != null && healthHouse.longitude != null) {
                        activity?.openMap(healthHouse.latitude, healthHouse.longitude)
                    }
                }
            }
            infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? HealthHouse)?.let { healthHouse ->
                    if (healthHouse.latitude != null && healthHouse.longitude != null) {
                        activity?.openNavigation(healthHouse.latitude, healthHouse.longitude)
                    }
                }
            }
            infoWindowContentCall.setSafeOnClickListener {
                (currentMarker as? HealthHouse)?.let { healthHouse ->
                    startCall(healthHouse.phoneNumber)
                }
            }
        }
    }

    /**
     * Fills the sheet for the selected house and then asks for traffic information; the answer
     * comes back through the directions observer.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? HealthHouse)?.let { healthHouse ->
            binding?.healthHouseInfoView?.infoWindowContentToolbar?.run {
                title = healthHouse.name
                subtitle = null
            }
            view?.also {
                infoWindowBinding?.run {
                    infoWindowContentName.text = healthHouse.name
                    infoWindowContentDescription.text = healthHouse.getDescription()
                    // A blank number hides both the call button and the number text.
                    val phoneNumberAvailable = healthHouse.phoneNumber.isNotBlank()
                    infoWindowContentCall.setVisibility(phoneNumberAvailable)
                    infoWindowContentPhoneNumber.run {
                        setVisibility(phoneNumberAvailable)
                        text = healthHouse.phoneNumber
                    }
                }
            }
            // Directions are requested only when the user's position is known.
            position?.let {
                healthHousesViewModel?.getTrafficInformation(healthHouse, it)
            }
        }
    }

    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        // Re-filters the stored list against the new radius without reloading.
        setupMarkers(healthHouseList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        // Hiding the sheet cancels any pending directions request and removes the drawn route.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            healthHousesViewModel?.cancelDirectionsRequest()
            polyline?.remove()
            polyline = null
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)
        // Distances are updated only once a list is loaded; an empty list gives nothing to update.
        if (healthHouseList.isNotEmpty()) {
            healthHousesViewModel?.updateDistances(healthHouseList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        healthHousesViewModel?.cancelDirectionsRequest()
    }

    private fun setupMarkers(healthHousesList: List<HealthHouse>) {
        progress?.show()
        // clear() removes every map overlay, including the route, so a route that was shown is
        // redrawn from its own points below.
        map?.clear()
        polyline?.run {
            remove()
            polyline = buildPolylineOptions(points)?.let { map?.addPolyline(it) }
        }
        markers.clear()
        // Keeps houses with both coordinates and, unless the radius is -1, a distance within it;
        // with radius 25, a house at 30 is dropped and one at 20 kept.
        val filteredHealthHouses = healthHousesList.filter { healthHouse ->
            val radius = binding?.stepper?.radius ?: -1
            healthHouse.latitude != null && healthHouse.longitude != null && (-1 == radius || healthHouse.distance <= radius)
        }

        val bounds = LatLngBounds.builder()

        // Including the user's position keeps them in view together with the markers.
        position?.let(bounds::include)

        // With no house to show, four points around the position keep the bounds from being a
        // single point. Radius -1 gives an offset of 25.0; radius 50 gives 50 / 111000, about
        // 0.00045.
        if (filteredHealthHouses.isEmpty()) {
            var offset = 25.0
            if (!(binding?.stepper?.radius == -1)) {
                binding?.stepper?.let { stepper -> offset = stepper.radius / 111_000.0 }
            }
            position?.run {
                bounds.include(LatLng(latitude + offset, longitude))
                bounds.include(LatLng(latitude - offset, longitude))
                bounds.include(LatLng(latitude, longitude + offset))
                bounds.include(LatLng(latitude, longitude - offset))
            }
        }

        activity?.also { context ->
            map?.also { googleMap ->
                filteredHealthHouses.forEach { healthHouse ->
                    val buildingCoordinate = LatLng(healthHouse.latitude!!, healthHouse.longitude!!)
                    // The marker tag holds its HealthHouse; only markers the map actually returned
                    // are added to markers.
                    googleMap.addMarker(
                        MarkerOptions()
                            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                            .icon(healthHouse.getMarkerIcon(context))
                            .position(buildingCoordinate)
                    ).also { it?.tag = healthHouse }?.also(markers::add)
                    bounds.include(buildingCoordinate)
                }
                // The camera moves only if the user has not moved it and at least one point was
                // included, since building empty LatLngBounds throws. Padding is 100 px.
                if (!userCameraGesture && (this.position != null || markers.isNotEmpty())) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
                    // The circle is redrawn with the stepper's current radius after the camera
                    // update.
                    binding?.stepper?.radius?.run { updateMapCircle(this) }
                }
            }
        }

        progress?.dismiss()
    }

    /**
     * Keeps the sheet at half expanded at most and forwards its states to the fragment's own
     * onStateChanged.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            var state = newState
            // A full expand is turned back into half expanded, but the fragment is still told the
            // original expanded state.
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                tabLayout?.also { tabLayout ->
                    for (index in 0 until tabLayout.tabCount) {
                        // Tabs are disabled in this branch and in the other one, so they never
                        // take taps.
                        tabLayout.getTabAt(index)?.view?.isEnabled = false
                    }
                }
                this@HealthHousesFragment.onStateChanged(state)
            } else {
                if (BottomSheetBehavior.STATE_HALF_EXPANDED == state || BottomSheetBehavior.STATE_HIDDEN == state) {
                    // Only half expanded and hidden are stored as the last state.
                    lastState = state
                }
                tabLayout?.also { tabLayout ->
                    for (index in 0 until tabLayout.tabCount) {
                        tabLayout.getTabAt(index)?.view?.isEnabled = false
                    }
                }
                // Settling after a recorded expand queues a half expanded state 10 ms later and
                // reports half expanded at once.
                if (BottomSheetBehavior.STATE_SETTLING == state && lastState != null && BottomSheetBehavior.STATE_EXPANDED == lastState) {
                    // settling after being expanded: keep the sheet half expanded
                    handler.postDelayed({ bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED }, 10)
                    state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    this@HealthHousesFragment.onStateChanged(state)
                } else {
                    this@HealthHousesFragment.onStateChanged(state)
                }
                if (BottomSheetBehavior.STATE_HIDDEN == state) {
                    // A hidden sheet also dismisses the info window, which cancels the directions
                    // request.
                    dismissInfoContentWindow()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A new shape filled and stroked with the sheet background color is built on every
            // slide callback and set as the toolbar container background.
            MaterialShapeDrawable().also { materialShapeDrawable ->
                (ContextCompat.getColor(bottomSheet.context, R.color.info_window_content_background)).also { color ->
                    materialShapeDrawable.fillColor = ColorStateList.valueOf(color)
                    materialShapeDrawable.setStrokeColor(ColorStateList.valueOf(color))
                }
            }.also { shape ->
                infoToolbarContainer?.background = shape
            }
            // Any upward offset forces half expanded; offsets of zero or below go to the
            // fragment's onSlide.
            if (slideOffset > 0) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            } else {
                this@HealthHousesFragment.onSlide(slideOffset)
            }
        }
    }

    companion object {
        /**
         * Used as the Timber tag when a directions request fails.
         */
        val TAG: String = HealthHousesFragment::class.java.toString()

        private val DETAIL_TABS_HEADER = listOf(R.string.info_window_content_health_house_details)

        /**
         * The anchor sets the marker's attachment point as fractions of the icon; 0.5 centres it
         * horizontally.
         */
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        /**
         * Builds the fragment with the same optional delegate as the constructor.
         */
        @JvmStatic
        fun newInstance(delegate: MapNewFragment? = null): HealthHousesFragment = HealthHousesFragment(delegate)
    }
}
