/*
 * Shows emergency hospitals as map markers, filtered by the radius chosen on a stepper, and a
 * bottom-sheet info window for the selected hospital. onViewCreated wires the stepper and observes
 * three LiveData streams of the view model: the hospital list, directions and a geocoded location.
 * When onInitializationCompleted runs with a known position, it asks for the list, and each
 * successful result goes through setupMarkers, which rebuilds markers and camera bounds. Selecting
 * a hospital fills the sheet in updateInfoWindowContent and requests directions, whose result
 * draws the route polyline. The cached list, the two bindings and the inherited polyline, markers
 * and position are shared by these paths.
 */
package it.dorveto.rlgeoapp.presentation.maps.emergencyhospital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.EmergencyHospitalInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.databinding.FragmentEmergencyHospitalBinding
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.EmergencyHospital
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
import it.dorveto.rlgeoapp.presentation.maps.MapNewFragment
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import it.dorveto.rlgeoapp.presentation.maps.details.EmergencyHospitalDetailFragment
import it.dorveto.rlgeoapp.presentation.maps.details.InfoWindowContentDetailsAdapter
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import it.dorveto.rlgeoapp.utils.MapAccessibilityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * The optional delegate is used only to attach the info button listener; with a null delegate no
 * listener is set.
 */
class EmergencyHospitalFragment(
    private val delegate: MapNewFragment? = null
) : MapFragment(R.layout.fragment_emergency_hospital) {

    /**
     * Flags read by the base class so it shows an options menu with this fragment's text.
     */
    init {
        showOptionsMenu = true
        optionsMenuTextId = R.string.emergency_hospital_options_menu_text
    }

    /**
     * Holds the last successfully loaded list so radius changes and position updates can reuse it
     * without reloading; it stays empty until the first success.
     */
    private var emergencyHospitalList: List<EmergencyHospital> = emptyList()
    /**
     * Both bindings are cleared in onDestroyView so the fragment does not keep views after its
     * view is destroyed.
     */
    private var binding: FragmentEmergencyHospitalBinding? = null
    private var infoWindowBinding: EmergencyHospitalInfoWindowContentDataBinding? = null

    /**
     * Per-colour waiting maxima, recomputed on every setupMarkers pass; each is 0 when the list is
     * empty.
     */
    private var maxWhiteTotal: Int = 0
    private var maxGreenTotal: Int = 0
    private var maxBlueTotal: Int = 0
    private var maxOrangeTotal: Int = 0
    private var maxRedTotal: Int = 0

    /**
     * Exposed as a plain field; it is assigned in onViewCreated and stays null before that, so
     * every use goes through a safe call.
     */
    @JvmField
    var emergencyHospitalsViewModel: EmergencyHospitalsViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ===== ACCESSIBILITÀ MAPPA =====
        val mapView = requireView().findViewById<View>(R.id.emergencyHospitalMap)
        // Posted so the map view is attached and laid out first; any exception is only printed, so
        // a failure here does not stop the rest of the setup.
        mapView?.post {
            try {
                MapAccessibilityUtils.enhanceMapAccessibility(mapView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        emergencyHospitalsViewModel = getViewModel()
        val binding = FragmentEmergencyHospitalBinding.bind(view)
        val stepper = binding.stepper
        // The callback turns RadiusUpdate.All into -1, which setupMarkers and the circle treat as
        // no radius limit; a Value passes its radius on unchanged.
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
        // Restores the radius written in onSaveInstanceState under the same key; on a first
        // creation the stepper keeps its initial value.
        savedInstanceState?.also {
            stepper.radius = it.getInt("distance_progress")
        }
        // Stored before initializeInfoWindowComponents, which reads binding to find the details
        // container; assigning it later would leave infoWindowBinding null and the sheet empty.
        this.binding = binding

        binding.emergencyHospitalInfoView?.also {
            initializeInfoWindowComponents(
                appBarLayout = it.infoWindowContentAppToolbar,
                bottomSheetView = it.root,
                toolbar = it.infoWindowContentToolbar,
                infoWindowTabLayout = it.infoWindowContentTabLayout,
                infoWindowViewPager = it.infoWindowContentViewpager
            )
        }

        delegate?.binding?.info?.setSafeOnClickListener {
            showContextMenuInfo()
        }
        emergencyHospitalsViewModel?.also {
            // Loading shows the progress dialog; Error offers a retry that reloads for the current
            // position (nothing happens if the position is null) or navigates back; Success caches
            // the list, draws it and marks the fragment loaded.
            it.mapElementsList.observe(viewLifecycleOwner) { response ->
                if (response is Response.Loading) {
                    progress?.show()
                } else if (response is Response.Error) {
                    progress?.dismiss()
                    activity?.showErrorDialog(positiveAction = { _, _ ->
                        position?.also { position ->
                            progress?.show()
                            emergencyHospitalsViewModel?.loadMapElementsList(
                                position
                            )
                        }
                    }) { _, _ -> navigateBack() }
                } else if (response is Response.Success<List<EmergencyHospital>>) {
                    emergencyHospitalList = response.data
                    setupMarkers(emergencyHospitalList)
                    // Setting loaded enables the session check in onResume.
                    loaded.set(true)
                    progress?.dismiss()
                }
            }
            // Every emission first removes the current route, so a Loading or Error result never
            // leaves a stale polyline on the map.
            it.directions.observe(viewLifecycleOwner) { response ->
                polyline?.remove()
                polyline = null
                if (response is Response.Loading) {
                    // Nothing to do...
                } else if (response is Response.Error) {
                    Timber.tag(TAG).e(response.exception)
                    infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                } else if (response is Response.Success<Directions>) {
                    infoWindowBinding?.also { binding ->
                        binding.infoWindowContentDirectionsData.visibility = View.VISIBLE
                        binding.infoWindowContentDistance.text =
                            response.data.distance.asDistance()
                        binding.infoWindowContentTravelTime.text =
                            response.data.duration.asTravelTime()
                        // The polyline stays null when buildPolylineOptions returns null or the
                        // map is not ready.
                        polyline =
                            buildPolylineOptions(response.data.points)?.let { options ->
                                map?.addPolyline(
                                    options
                                )
                            }
                    }
                }
            }
            // Receives the coordinates resolved from the address sent through getLocation in
            // onAddressReceived.
            it.location.observe(viewLifecycleOwner) { latLng ->
                onManualLocationReady(latLng)
            }
        }
        checkLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // The session check only runs once a list has loaded successfully, so the first resume
        // before data arrives skips it.
        if (loaded.get()) {
            // The check runs on Dispatchers.Default; when the session is invalid, the view model
            // is told to signal a forced logout and then to log out.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {
                        emergencyHospitalsViewModel?.also {
                            if (!it.isSessionValid()) {
                                it.signalForcedLogout(true)
                                it.requestLogout()
                            }
                        }
                    }
                }.await()
            }
        }
    }

    /**
     * The key must match the one read in onViewCreated, or the radius is lost on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.stepper?.also {
            outState.putInt("distance_progress", it.radius)
        }
    }

    override fun onDestroyView() {
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Without an address or a view model, it reports a null manual location instead of asking for
     * geocoding.
     */
    override fun onAddressReceived(address: String?) {
        val viewModel = emergencyHospitalsViewModel
        if (address != null && viewModel != null) {
            viewModel.getLocation(address)
        } else {
            onManualLocationReady(null)
        }
    }

    /**
     * With no position, loading is not attempted; the progress is dismissed and an error dialog
     * leads back.
     */
    override fun onInitializationCompleted() {
        val pos = position
        if (pos != null && emergencyHospitalsViewModel != null) {
            emergencyHospitalsViewModel?.loadMapElementsList(pos)
        } else {
            progress?.dismiss()
            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message,
                buttonText = R.string.close_button
            ) { _, _ -> navigateBack() }
        }
    }

    /**
     * The base setup runs first, then the hospital-specific content is inflated and attached into
     * the details container.
     */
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
        binding?.emergencyHospitalInfoView?.infoWindowContentDetailsContainer?.also {
            infoWindowBinding =
                EmergencyHospitalInfoWindowContentDataBinding.inflate(
                    LayoutInflater.from(it.context),
                    it,
                    true
                )
        }
        infoWindowBinding?.also {
            // The click listeners read currentMarker when clicked, not when set, so they always
            // act on the hospital selected at that moment.
            it.infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? EmergencyHospital)?.also { place ->
                    val latitude = place.latitude
                    val longitude = place.longitude
                    val activity = activity
                    // A hospital without coordinates, or a detached fragment, makes the button do
                    // nothing.
                    if (latitude != null && longitude != null && activity != null) {
                        activity.openMap(latitude, longitude)
                    }
                }
            }
            it.infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? EmergencyHospital)?.also { place ->
                    val latitude = place.latitude
                    val longitude = place.longitude
                    val activity = activity
                    if (latitude != null && longitude != null && activity != null) {
                        activity.openNavigation(latitude, longitude)
                    }
                }
            }
        }
    }

    /**
     * Only markers whose model is an EmergencyHospital update the sheet; any other marker type
     * leaves it unchanged.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? EmergencyHospital)?.also { emergencyHospital ->
            binding?.emergencyHospitalInfoView?.infoWindowContentToolbar?.also {
                it.title = emergencyHospital.name
                it.subtitle = emergencyHospital.asl
            }
            view?.also {
                infoWindowBinding?.also { binding ->
                    binding.infoWindowContentName.text = emergencyHospital.name
                    binding.infoWindowContentDescription.text = emergencyHospital.getDescription()
                    // The patient line is built from a formatted string resource with the
                    // hospital's total.
                    binding.infoWindowContentPatient.text = getString(
                        R.string.emergency_hospital_info_content_patients,
                        emergencyHospital.total
                    )
                    // The type label is hidden when the type is blank, but its text is still set.
                    binding.infoWindowContentType.setVisibility(emergencyHospital.type.isNotBlank())
                    binding.infoWindowContentType.text = emergencyHospital.type
                }
            }
            // A new adapter holding one detail fragment is created on every selection;
            // DETAIL_TABS_HEADER is indexed by tab position, so it needs one entry per fragment.
            viewPager?.let {
                val fragments = listOf(EmergencyHospitalDetailFragment.newInstance(emergencyHospital = emergencyHospital))
                it.adapter = InfoWindowContentDetailsAdapter(
                    childFragmentManager,
                    lifecycle,
                    fragments
                )
                tabLayout?.also { tabLayout ->
                    TabLayoutMediator(tabLayout, it) { tab, position ->
                        tab.setText(DETAIL_TABS_HEADER[position])
                    }.attach()
                }
            }
            // Directions are requested only with a known position; the result arrives in the
            // directions observer in onViewCreated.
            position?.also {
                emergencyHospitalsViewModel?.getTrafficInformation(emergencyHospital, it)
            }
        }
    }

    /**
     * After the base class handles the new distance, the cached list is redrawn, so no new network
     * load happens.
     */
    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        setupMarkers(emergencyHospitalList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        // Hiding the sheet cancels any pending directions request and removes the route.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            emergencyHospitalsViewModel?.cancelDirectionsRequest()
            polyline?.remove()
            polyline = null
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)
        // Distances are recomputed for the new position only once a list exists.
        if (emergencyHospitalList.isNotEmpty()) {
            emergencyHospitalsViewModel?.updateDistances(emergencyHospitalList, position)
        }
    }

    /**
     * Closing the info window also cancels a pending directions request.
     */
    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        emergencyHospitalsViewModel?.cancelDirectionsRequest()
    }

    /**
     * Rebuilds all markers from the given list, applying the stepper radius, and moves the camera
     * to fit them.
     */
    private fun setupMarkers(emergencyHospitalList: List<EmergencyHospital>) {
        progress?.show()
        // Clearing the map also removes the route, so a current polyline is added again from its
        // own points.
        map?.clear()
        polyline?.let {
            it.remove()
            polyline = buildPolylineOptions(it.points)?.let { options -> map?.addPolyline(options) }
        }
        // Emptied to match the cleared map; it is refilled only with markers actually added below.
        markers.clear()
        maxWhiteTotal = emergencyHospitalList.maxByOrNull { it.whiteCodeTotalWaiting }?.let {
            it.whiteCodeTotalWaiting
        } ?: 0
        maxGreenTotal = emergencyHospitalList.maxByOrNull { it.greenCodeTotalWaiting }?.let {
            it.greenCodeTotalWaiting
        } ?: 0
        maxBlueTotal = emergencyHospitalList.maxByOrNull { it.blueCodeTotalWaiting }?.let {
            it.blueCodeTotalWaiting
        } ?: 0
        maxOrangeTotal = emergencyHospitalList.maxByOrNull { it.orangeCodeTotalWaiting }?.let {
            it.orangeCodeTotalWaiting
        } ?: 0
        maxRedTotal = emergencyHospitalList.maxByOrNull { it.redCodeTotalWaiting }?.let {
            it.redCodeTotalWaiting
        } ?: 0
        // Reads -1 when the binding is gone, which disables radius filtering.
        val radiusValue = binding?.stepper?.radius ?: -1
        // Hospitals without coordinates are always dropped; with radius 10, a distance of 12 is
        // dropped and a distance of 10 is kept.
        val elementsList = emergencyHospitalList.filter {
            it.latitude != null &&
                    it.longitude != null &&
                    (radiusValue == -1 || it.distance <= radiusValue)
        }
        val boundsBuilder = LatLngBounds.builder()
        position?.also {
            boundsBuilder.include(it)
        }
        // With no hospitals to show, the bounds are widened around the position so the camera
        // still frames an area; the default 25.0 applies when the stepper shows all or is missing.
        if (elementsList.isEmpty()) {
            var radius = 25.0
            binding?.stepper?.also {
                if (it.radius != -1) {
                    // For example, a radius of 5000 gives 5000 / 111000 ≈ 0.045, added to and
                    // subtracted from the latitude and the longitude.
                    radius = it.radius / 111000.toDouble()
                }
            }
            position?.also { location ->
                boundsBuilder.include(LatLng(location.latitude + radius, location.longitude))
                boundsBuilder.include(LatLng(location.latitude - radius, location.longitude))
                boundsBuilder.include(LatLng(location.latitude, location.longitude + radius))
                boundsBuilder.include(LatLng(location.latitude, location.longitude - radius))
            }
        }
        activity?.also {
            this.map?.also { map ->
                elementsList.forEach { marker ->
                    val latitude = marker.latitude
                    val longitude = marker.longitude
                    if (latitude != null && longitude != null) {
                        val cp = LatLng(latitude, longitude)
                        val markerOptions =
                            MarkerOptions().anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                                .icon(marker.getMarkerIcon(it))
                                .position(cp)
                        // The marker tag stores the hospital model, which lets later code cast the
                        // selected marker back to an EmergencyHospital.
                        map.addMarker(markerOptions)?.also { addedMarker ->
                            addedMarker.tag = marker
                            markers.add(addedMarker)
                        }
                        boundsBuilder.include(cp)
                    }
                }
                // LatLngBounds.Builder.build throws when no point was included, so the camera only
                // moves when the position or at least one marker was added, and never after the
                // user has moved the camera.
                if (!userCameraGesture &&
                    (position != null || markers.isNotEmpty())
                ) {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100)
                    )
                    // Redraws the radius circle to match the fitted camera.
                    binding?.stepper?.also { updateMapCircle(it.radius) }
                }
            }
        }
        // Matches the show at the start of the method, including the path where the activity or
        // map is null.
        progress?.dismiss()
    }

    companion object {

        /**
         * Anchor values are fractions of the icon's width and height that are placed on the
         * hospital's coordinates.
         */
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        private val DETAIL_TABS_HEADER = listOf(
            R.string.info_window_content_emergency_hospital_details
        )

        /**
         * Used as the Timber tag for directions errors.
         */
        val TAG: String = EmergencyHospitalFragment::class.java.toString()

        /**
         * Passes the optional delegate through the constructor.
         */
        @JvmStatic
        fun newInstance(delegate: MapNewFragment? = null): EmergencyHospitalFragment =
            EmergencyHospitalFragment(delegate = delegate)
    }
}
