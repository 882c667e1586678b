/*
 * Shows pediatric care centres as markers on a map, filtered by a radius chosen with a stepper,
 * with a bottom-sheet panel giving details and directions for the tapped centre. onViewCreated
 * sets up the stepper and the info panel, starts observing the view model, then checks location
 * permission. Once the base MapFragment reports initialization through onInitializationCompleted,
 * the centre list is loaded for the current position. Each successful list is stored and redrawn
 * by setupMarkers, which also runs again whenever the radius changes. Selecting a marker fills the
 * panel and requests traffic information, and the directions observer draws the route polyline and
 * fills distance and time.
 */
package it.dorveto.rlgeoapp.presentation.maps.pediatric

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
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
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentPediatricCareCenterBinding
import it.dorveto.rlgeoapp.databinding.PediatricCenterInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.domain.models.PediatricCareCenter
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.asDistance
import it.dorveto.rlgeoapp.extensions.asTravelTime
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.openMap
import it.dorveto.rlgeoapp.extensions.openNavigation
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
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
 * The optional delegate is used only to attach a click listener to its binding's info button.
 * newInstance forwards the same argument.
 */
class PediatricCareCentersFragment(private val delegate: MapNewFragment? = null) :
    MapFragment(R.layout.fragment_pediatric_care_center) {

    /**
     * Non-null only between onCreateView and onDestroyView, so every access goes through a safe
     * call.
     */
    private var _binding: FragmentPediatricCareCenterBinding? = null
    /**
     * Inflated into the panel's details container in initializeInfoWindowComponents and cleared in
     * onDestroyView together with the main binding.
     */
    private var _infoWindowBinding: PediatricCenterInfoWindowContentDataBinding? = null
    /**
     * Last list received from a successful load, kept so radius changes and position updates can
     * filter it again without a new request.
     */
    private var pediatricCareCentersList: List<PediatricCareCenter> = emptyList()

    /**
     * Assigned in onAttach through Koin, before onViewCreated starts observing it; every use is a
     * safe call.
     */
    internal var pediatricCentersViewModel: PediatricCentersViewModel? = null

    /**
     * Keeps the info panel from staying fully expanded and forwards state changes and slides to
     * the fragment's own handlers.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // A full expansion is pushed straight back to half-expanded, but the fragment still
            // receives STATE_EXPANDED.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                // Il pannello non va oltre la mezza espansione
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                tabLayout?.let { layout ->
                    for (i in 0 until layout.tabCount) {
                        tabLayout?.getTabAt(i)?.view?.isEnabled = false
                    }
                }
                this@PediatricCareCentersFragment.onStateChanged(newState)
            } else {
                if (BottomSheetBehavior.STATE_HALF_EXPANDED == newState || BottomSheetBehavior.STATE_HIDDEN == newState) {
                    // lastState is written here only for half-expanded or hidden; any other state
                    // leaves the previous value in place.
                    lastState = newState
                }
                // Every tab of the panel is disabled on every state change, whatever the new state
                // is.
                tabLayout?.let { layout ->
                    for (i in 0 until layout.tabCount) {
                        tabLayout?.getTabAt(i)?.view?.isEnabled = false
                    }
                }
                // Settling that follows an expanded state is reported to the fragment as
                // half-expanded at once, while the actual switch is posted 10 ms later so it runs
                // after this callback returns.
                if (BottomSheetBehavior.STATE_SETTLING == newState && lastState == BottomSheetBehavior.STATE_EXPANDED) {
                    handler.postDelayed({
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }, 10L)
                    this@PediatricCareCentersFragment.onStateChanged(BottomSheetBehavior.STATE_HALF_EXPANDED)
                } else {
                    this@PediatricCareCentersFragment.onStateChanged(newState)
                }
                // Hiding the panel dismisses the info window, and the override below then cancels
                // any pending directions request.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismissInfoContentWindow()
                }
            }
        }

        // Every slide event builds a new drawable in the panel background colour for the toolbar
        // container. Any positive offset forces half-expansion, so only zero or negative offsets
        // reach the fragment's onSlide.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val shapeDrawable = MaterialShapeDrawable()
            val color = ColorStateList.valueOf(
                ContextCompat.getColor(bottomSheet.context, R.color.info_window_content_background)
            )
            shapeDrawable.fillColor = color
            shapeDrawable.strokeColor = color
            infoToolbarContainer?.background = shapeDrawable
            if (slideOffset > 0f) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            } else {
                this@PediatricCareCentersFragment.onSlide(slideOffset)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pediatricCentersViewModel = getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPediatricCareCenterBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Applica le migliorie di accessibilità alla mappa
        val mapView = requireView().findViewById<View>(R.id.pediatricCenterMap)
        // Posted so the accessibility changes run after the map view has been attached and laid
        // out; any exception is printed and ignored so the screen still loads.
        mapView?.post {
            try {
                MapAccessibilityUtils.enhanceMapAccessibility(mapView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        _binding?.let {
            // The callback maps "All" to -1, which setupMarkers reads as "no radius filter", and
            // passes a concrete value through unchanged. Both the distance handler and the map
            // circle get the same number.
            it.stepper.init(
                25,
                5,
                true,
                50
            ) { radiusUpdate ->
                when (radiusUpdate) {
                    Stepper.RadiusUpdate.All -> {
                        onDistanceChanged(-1)
                        updateMapCircle(-1)
                    }

                    is Stepper.RadiusUpdate.Value -> {
                        onDistanceChanged(radiusUpdate.radius)
                        updateMapCircle(radiusUpdate.radius)
                    }
                }
            }
            it.stepper.apply {
                // Restores the radius saved under "distance_progress" in onSaveInstanceState. If a
                // bundle exists but lacks that key, Bundle.getInt returns 0 and 0 is applied.
                savedInstanceState?.getInt("distance_progress")?.let {
                    radius = it
                }
            }
        }

        delegate?.binding?.info?.setSafeOnClickListener {
            showContextMenuInfo()
        }

        _binding?.pediatricCenterInfoView?.let {
            // Hands the included panel's app bar, root, toolbar, tabs and pager to the shared
            // setup, which also inflates the details content.
            initializeInfoWindowComponents(
                it.infoWindowContentAppToolbar,
                it.root,
                it.infoWindowContentToolbar,
                it.infoWindowContentTabLayout,
                it.infoWindowContentViewpager
            )
        }

        // Observers are registered before the permission check, so results that check triggers are
        // not missed.
        observeViewModel()
        checkLocationPermission()
    }

    private fun observeViewModel() {
        // Loading shows progress. On Error, the title and detail come only from an HTTP error
        // body; other failures show the dialog with null text. On Success, the list is stored and
        // drawn.
        pediatricCentersViewModel?.mapElementsList?.observe(viewLifecycleOwner) { response: Response<List<PediatricCareCenter>, MapsErrorResponse> ->
            when (response) {
                is Response.Loading -> progress?.show()

                is Response.Error -> {
                    progress?.dismiss()
                    val error = (response.networkError as? NetworkError.HttpError)?.data?.error
                    activity?.showErrorDialog(
                        title = error?.title,
                        message = error?.detail,
                        positiveAction = { _, _ -> position?.let {
                            progress?.show()
                            pediatricCentersViewModel?.loadMapElementsList(it)
                        }
                        },
                        negativeAction = { _, _ ->
                            navigateBack()
                        }
                    )
                }

                is Response.Success -> {
                    pediatricCareCentersList = response.data
                    setupMarkers(pediatricCareCentersList)
                    progress?.dismiss()
                }
            }
        }

        // Each emission first removes any existing route, so Loading and Error both leave the map
        // with no polyline.
        pediatricCentersViewModel?.directions?.observe(viewLifecycleOwner) { response ->
            polyline?.remove()
            polyline = null
            when (response) {
                is Response.Loading -> {}
                is Response.Error -> {
                    Timber.tag(TAG).e(response.exception)
                    _infoWindowBinding?.infoWindowContentDirectionsData?.isVisible = false
                }

                is Response.Success -> {
                    // Marks that a route has loaded; onResume checks this flag before it validates
                    // the session.
                    loaded.set(true)
                    _infoWindowBinding?.run {
                        infoWindowContentDirectionsData.isVisible = true
                        infoWindowContentDistance.text = response.data.distance.asDistance()
                        infoWindowContentTravelTime.text = response.data.duration.asTravelTime()
                        polyline = buildPolylineOptions(response.data.points)?.let {
                            map?.addPolyline(it)
                        }
                    }
                }
            }
        }

        // Coordinates obtained by geocoding an address in onAddressReceived reach the base class
        // here.
        pediatricCentersViewModel?.location?.observe(viewLifecycleOwner) {
            onManualLocationReady(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The session check runs only after a route has loaded. It runs on the Default dispatcher,
        // and an invalid session triggers a forced-logout signal followed by a logout request.
        if (loaded.get() == true) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {
                        pediatricCentersViewModel?.apply {
                            if (isSessionValid().not()) {
                                signalForcedLogout(true)
                                requestLogout()
                            }
                        }

                    }
                }.await()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.stepper?.let {
            // Stores the current radius, or -1 for "all", under the key that onViewCreated reads
            // back.
            outState.putInt("distance_progress", it.radius)
        }
    }

    override fun onDestroyView() {
        // Both bindings are dropped before the base teardown, so later safe calls become no-ops.
        _infoWindowBinding = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * A non-null address is geocoded by the view model and its result arrives through the location
     * observer. A null address is passed on as a null location right away.
     */
    override fun onAddressReceived(address: String?) {
        address?.let {
            pediatricCentersViewModel?.getLocation(it)
        } ?: onManualLocationReady(null)
    }

    /**
     * Without a position nothing can be loaded, so the progress is closed and a dialog lets the
     * user leave the screen.
     */
    override fun onInitializationCompleted() {
        position?.let {
            pediatricCentersViewModel?.apply { loadMapElementsList(it) }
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
        bottomSheetView?.let {
            // The sheet can be hidden, skips the collapsed state, stops at 90% height when
            // half-expanded and starts out hidden.
            bottomSheetBehavior = BottomSheetBehavior.from(it).apply {
                isHideable = true
                skipCollapsed = true
                isFitToContents = true
                halfExpandedRatio = 0.9f
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(bottomSheetCallback)
            }
        }

        tabLayout = infoWindowTabLayout
        viewPager = infoWindowViewPager

        _binding?.pediatricCenterInfoView?.let {
            // attachToParent is true, so the details layout is added directly into the container.
            _infoWindowBinding = PediatricCenterInfoWindowContentDataBinding.inflate(
                LayoutInflater.from(it.infoWindowContentDetailsContainer.context),
                it.infoWindowContentDetailsContainer,
                true
            )
        }

        _infoWindowBinding?.run {
            // Both buttons act only when the selected marker is a PediatricCareCenter with both
            // coordinates; otherwise a tap does nothing.
            infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? PediatricCareCenter)?.let { item ->
                    val latitude = item.latitude
                    val longitude = item.longitude

                    if (latitude == null || longitude == null) return@let

                    activity?.openMap(latitude, longitude)
                }
            }

            infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? PediatricCareCenter)?.let { item ->
                    val latitude = item.latitude
                    val longitude = item.longitude

                    if (latitude == null || longitude == null) return@let

                    activity?.openNavigation(latitude, longitude)
                }
            }
        }
    }

    /**
     * Sets the toolbar title to the centre name and clears the subtitle. The text fields are
     * filled only while the view exists, and traffic information is requested only when the
     * current position is known.
     */
    override fun updateInfoWindowContent() {
        val item = currentMarker as? PediatricCareCenter

        item?.let {
            _binding?.pediatricCenterInfoView?.infoWindowContentToolbar?.run {
                title = item.name
                subtitle = null
            }

            if (view != null) {
                _infoWindowBinding?.infoWindowContentName?.text = item.name
                _infoWindowBinding?.infoWindowContentDescription?.text = item.description
            }

            position?.let { pos ->
                pediatricCentersViewModel?.getTrafficInformation(it, pos)
            }
        }
    }

    /**
     * The redraw reads the radius from the stepper, so the filter always matches what the stepper
     * shows.
     */
    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        setupMarkers(pediatricCareCentersList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        // Hiding cancels any pending directions request and removes the route from the map; the
        // polyline reference itself is kept.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            pediatricCentersViewModel?.cancelDirectionsRequest()
            polyline?.remove()
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)
        // Distances are recomputed only once a list has been loaded.
        if (pediatricCareCentersList.isNotEmpty()) {
            pediatricCentersViewModel?.updateDistances(pediatricCareCentersList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        pediatricCentersViewModel?.cancelDirectionsRequest()
    }

    /**
     * map.clear removes every overlay, including the route, so an existing polyline is redrawn
     * from its own points after the clear.
     */
    private fun setupMarkers(pediatricCentersList: List<PediatricCareCenter>) {
        progress?.show()
        map?.clear()

        polyline?.let {
            it.remove()
            polyline = buildPolylineOptions(it.points)?.let {
                map?.addPolyline(it)
            }
        }

        markers.clear()
        // Solo i centri con coordinate e, se impostato, entro il raggio scelto (-1 = tutti)
        val filteredList = pediatricCentersList.filter { user ->
            val radius = _binding?.stepper?.radius ?: -1
            user.latitude != null &&
                user.longitude != null &&
                (-1 == radius || user.distance <= radius)
        }
        // The bounds start from the user's position when it is known, so the camera keeps the user
        // in view.
        val builder = LatLngBounds.Builder()
        position?.let { builder.include(it) }

        if (filteredList.isEmpty()) {
            // Nessun centro da mostrare: inquadra l'area del raggio attorno alla posizione
            // (circa 111 km per grado)
            var delta = 25.0
            // Converts the radius to degrees at about 111000 per degree: a radius of 5000 gives
            // about 0.045 degrees on each side. With -1, or no stepper, delta stays at 25 degrees.
            if (_binding?.stepper?.radius != -1) {
                _binding?.stepper?.let { delta = it.radius / 111000.0 }
            }
            position?.let {
                builder.include(LatLng(it.latitude + delta, it.longitude))
                builder.include(LatLng(it.latitude - delta, it.longitude))
                builder.include(LatLng(it.latitude, it.longitude + delta))
                builder.include(LatLng(it.latitude, it.longitude - delta))
            }
        }

        activity?.let { ctx ->
            map?.let { googleMap ->
                filteredList.forEach { user ->
                    val latitude = user.latitude ?: return@forEach
                    val longitude = user.longitude ?: return@forEach
                    val latLng = LatLng(latitude, longitude)
                    // Each marker is tagged with its centre, so later selection code can read the
                    // item back as currentMarker, and is also added to markers and the bounds.
                    googleMap.addMarker(
                        MarkerOptions()
                            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                            .icon(user.getMarkerIcon(ctx))
                            .position(latLng)
                    )?.let {
                        it.tag = user
                        markers.add(it)
                    }

                    builder.include(latLng)
                }

                // The camera moves only if the user has not moved it by hand. The guard ensures
                // the builder holds at least one point, because LatLngBounds.Builder.build throws
                // when it is empty. A padding of 100 px is used, and the circle is then redrawn
                // for the current radius.
                if (userCameraGesture.not() && (position != null || markers.isNotEmpty())) {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            builder.build(),
                            100
                        )
                    )
                    _binding?.stepper?.let { updateMapCircle(it.radius) }
                }
            }
        }

        // Closes the progress that was shown at the start of this method.
        progress?.dismiss()
    }

    companion object {
        /**
         * The marker's anchor point is centred horizontally and placed 0.8173 of the way down the
         * icon.
         */
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        /**
         * Used as the Timber tag when a directions request fails.
         */
        val TAG: String = PediatricCareCentersFragment::class.toString()
        @JvmStatic
        fun newInstance(delegate: MapNewFragment? = null) =
            PediatricCareCentersFragment(delegate)
    }

}
