/*
 * Shows breast centers as map markers around the user's position, filtered by a radius picked on a
 * stepper, with a bottom sheet holding details for the chosen center. Data from the view model's
 * mapElementsList is cached in breastCentersList and drawn by setupMarkers, which rebuilds
 * markers, keeps any route polyline and frames the camera. updateInfoWindowContent reads
 * currentMarker, fills the sheet and asks for traffic information, whose directions result fills
 * the distance row and draws a polyline. The list is loaded only once onInitializationCompleted
 * finds a position. Both view bindings are tied to the view lifecycle and are nulled in
 * onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.maps.breast

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.BreastCenterInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.databinding.FragmentBreastCenterBinding
import it.dorveto.rlgeoapp.domain.models.BreastCenter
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
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class BreastCentersFragment : MapFragment(R.layout.fragment_breast_center) {

    private var binding: FragmentBreastCenterBinding? = null

    /**
     * Inflated into the sheet's details container by initializeInfoWindowComponents; while it is
     * null, directions results and center details are dropped without error.
     */
    private var infoWindowBinding: BreastCenterInfoWindowContentDataBinding? = null

    private var breastCentersViewModel: BreastCentersViewModel? = null

    /**
     * Last successful list, kept so a radius change can filter again through onDistanceChanged
     * without a network reload, and so onPositionUpdated can pass it to updateDistances.
     */
    private var breastCentersList: List<BreastCenter> = emptyList()

    companion object {
        @JvmStatic
        fun newInstance() = BreastCentersFragment()

        // Anchor fractions of the icon size: 0.5 centers it horizontally, and the point 0.8173 of
        // the way down the icon sits on the coordinate.
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        val TAG: String = BreastCentersFragment::class.java.toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched through Koin at attach time, so the view model exists before the view is built
        // and observed.
        breastCentersViewModel = getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBreastCenterBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback turns Stepper.RadiusUpdate.All into -1, the value setupMarkers reads as no
        // radius limit; both branches pass the same value to filtering and to the circle.
        binding?.stepper?.init(
            25,
            5,
            true,
            50
        ) { radiusUpdate ->
            when (radiusUpdate) {
                is Stepper.RadiusUpdate.All -> {
                    onDistanceChanged(-1)
                    updateMapCircle(-1)
                }
                is Stepper.RadiusUpdate.Value -> {
                    onDistanceChanged(radiusUpdate.radius)
                    updateMapCircle(radiusUpdate.radius)
                }
            }
        }

        // Runs before observeViewModel, so infoWindowBinding is ready when the first directions
        // result arrives.
        binding?.breastCenterInfoView?.apply {
            initializeInfoWindowComponents(
                infoWindowContentAppToolbar, root,
                infoWindowContentToolbar, infoWindowContentTabLayout,
                infoWindowContentViewpager
            )
        }

        observeViewModel()

        checkLocationPermission()
    }

    private fun observeViewModel() {
        breastCentersViewModel?.apply {
            // Observing with viewLifecycleOwner stops callbacks once the view is gone, so they
            // never touch a nulled binding.
            mapElementsList.observe(this@BreastCentersFragment.viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Success -> {
                        // Cached before drawing so later radius changes filter this same list.
                        breastCentersList = response.data

                        setupMarkers(breastCentersList)

                        progress?.dismiss()
                    }
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Error -> {
                        progress?.dismiss()

                        // Only an HttpError carries a parsed body; any other failure gives a null
                        // title and message to the dialog.
                        val mapsError =
                            (response.networkError as? NetworkError.HttpError)?.data?.error

                        activity?.showErrorDialog(
                            title = mapsError?.title,
                            message = mapsError?.detail,
                            positiveAction = { _, _ ->
                                position?.let {
                                    progress?.show()
                                    breastCentersViewModel?.loadMapElementsList(it)
                                }
                            },
                            negativeAction = { _, _ ->
                                this@BreastCentersFragment.navigateBack()
                            }
                        )
                    }
                }
            }

            // The old route is removed on every emission, Loading included, so a stale polyline
            // never stays up while a new one loads.
            directions.observe(this@BreastCentersFragment.viewLifecycleOwner) { response ->
                polyline?.remove()
                polyline = null

                when (response) {
                    is Response.Success -> {
                        infoWindowBinding?.apply {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE

                            infoWindowContentDistance.text = response.data.distance.asDistance()
                            infoWindowContentTravelTime.text =
                                response.data.duration.asTravelTime()

                            // If buildPolylineOptions returns null, no line is added and polyline
                            // stays null.
                            polyline = buildPolylineOptions(response.data.points)
                                ?.let { map?.addPolyline(it) }
                        }
                    }
                    is Response.Error -> {
                        Timber.tag(TAG).e(response.exception)

                        // On failure the distance and travel time row is hidden rather than left
                        // showing the previous center's values.
                        infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                    }
                    is Response.Loading -> {
                    }
                }
            }

            // A geocoded location from getLocation goes on to the base class's manual location
            // flow.
            location.observe(this@BreastCentersFragment.viewLifecycleOwner) { location ->
                this@BreastCentersFragment.onManualLocationReady(location)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.stepper?.let {
            // Saves the stepper's current radius under "distance_progress".
            outState.putInt("distance_progress", it.radius)
        }
    }

    override fun onDestroyView() {
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onAddressReceived(address: String?) {
        // A null address, or no view model, sends null straight to onManualLocationReady so the
        // base flow still goes on without a manual location.
        if(address != null && breastCentersViewModel != null) {
            breastCentersViewModel?.getLocation(address)
        }
        else {
            this.onManualLocationReady(null)
        }
    }

    override fun onInitializationCompleted() {
        // With no position, the list cannot be loaded, so the spinner closes and a dialog leads
        // the user back.
        position?.let {
            breastCentersViewModel?.loadMapElementsList(it)
        } ?: run {
            progress?.dismiss()

            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message,
                buttonText = R.string.close_button
            ) { _, _ ->
                this@BreastCentersFragment.navigateBack()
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

        // attachToRoot is true, so the data layout is added as a child of the details container.
        binding?.breastCenterInfoView?.infoWindowContentDetailsContainer?.let { detailsContainer ->
            infoWindowBinding = BreastCenterInfoWindowContentDataBinding.inflate(
                LayoutInflater.from(detailsContainer.context),
                detailsContainer,
                true
            )
        }

        infoWindowBinding?.apply {

            // Each handler reads currentMarker when clicked, so it acts on whatever center is
            // selected then; a center without both coordinates does nothing.
            infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? BreastCenter)?.let { location ->
                    location.latitude?.let { latitude ->
                        location.longitude?.let { longitude ->
                            activity?.openMap(latitude, longitude)
                        }
                    }
                }
            }

            infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? BreastCenter)?.let { location ->
                    location.latitude?.let { latitude ->
                        location.longitude?.let { longitude ->
                            activity?.openNavigation(latitude, longitude)
                        }
                    }
                }
            }

            // The call button is hidden when the number is blank (see updateInfoWindowContent), so
            // this normally gets a number.
            infoWindowContentCall.setSafeOnClickListener {
                (currentMarker as? BreastCenter)?.let { location ->
                    startCall(location.phoneNumber)
                }
            }
        }
    }

    override fun updateInfoWindowContent() {
        (currentMarker as? BreastCenter)?.let { mapElement ->
            binding?.breastCenterInfoView?.infoWindowContentToolbar?.apply {
                title = mapElement.office
                subtitle = mapElement.asl
            }

            // Skipped when the view is gone, though the toolbar update above has already run.
            view?.let {
                infoWindowBinding?.apply {
                    infoWindowContentName.text = mapElement.office
                    infoWindowContentDescription.text = mapElement.description

                    infoWindowContentType.apply {
                        // A blank type hides the row instead of showing an empty label.
                        setVisibility(mapElement.type.isNotBlank())
                        text = mapElement.type
                    }

                    val hasPhoneNumber = mapElement.phoneNumber.isNotBlank()
                    infoWindowContentPhoneNumber.apply {
                        // The call button and number share one visibility, so a blank number hides
                        // both.
                        infoWindowContentCall.setVisibility(hasPhoneNumber)
                        setVisibility(hasPhoneNumber)

                        text = mapElement.phoneNumber
                    }
                }
            }

            // Directions are requested only with a known user position; the result comes back
            // through the directions observer.
            position?.let { location ->
                breastCentersViewModel?.getTrafficInformation(
                    mapElement,
                    location
                )
            }
        }
    }

    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)

        // Filters the cached list again against the new radius; no request is made.
        setupMarkers(breastCentersList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        when (newState) {
            // Hiding the sheet cancels any pending directions request and drops the route, since
            // no center is shown any more.
            BottomSheetBehavior.STATE_HIDDEN -> {
                breastCentersViewModel?.cancelDirectionsRequest()
                polyline?.remove()
                polyline = null
            }
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)

        // Nothing to recompute before the first list arrives; updateDistances gets the cached
        // centers with the new position.
        if (breastCentersList.isNotEmpty()) {
            breastCentersViewModel?.updateDistances(
                breastCentersList,
                position
            )
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        breastCentersViewModel?.cancelDirectionsRequest()
    }

    private fun setupMarkers(elements: List<BreastCenter>) {
        progress?.show()

        //clear previous map state
        map?.clear()
        polyline?.let {
            it.remove()

            polyline = buildPolylineOptions(it.points)?.let { polylineOptions ->
                map?.addPolyline(polylineOptions)
            }
        }
        // Emptied to match the cleared map before new markers are added.
        markers.clear()

        //markers management
        val selectedElements = mutableListOf<BreastCenter>()

        elements
            .forEach { item ->
                // -1 means no radius limit
                val distance = binding?.stepper?.radius ?: -1
                if (item.latitude != null
                    && item.longitude != null
                    && (-1 == distance || item.distance <= distance)
                ) {
                    selectedElements.add(item)
                }
            }

        val bounds = LatLngBounds.Builder()

        // Including the user's position makes the camera frame the user together with the markers.
        position?.let { bounds.include(it) }

        // With no markers the bounds would hold at most the position, so a cross of points pads
        // it. Example: radius 55500 gives 55500 / 111000 = 0.5 degrees each way; with no limit or
        // no stepper the pad is 25 degrees.
        if (selectedElements.isEmpty()) {
            // radius in meters converted to an approximate offset in degrees
            val meters = binding?.stepper?.let {
                if (it.radius != -1) {
                    it.radius / 111000.0
                } else {
                    25.0
                }
            } ?: 25.0

            position?.let { position ->
                bounds.include(LatLng(position.latitude + meters, position.longitude))
                bounds.include(LatLng(position.latitude - meters, position.longitude))
                bounds.include(LatLng(position.latitude, position.longitude + meters))
                bounds.include(LatLng(position.latitude, position.longitude - meters))
            }
        }

        activity?.let { activity ->
            map?.let { map ->
                selectedElements.forEach { item ->
                    val latitude = item.latitude ?: return@forEach
                    val longitude = item.longitude ?: return@forEach
                    val markerLocation = LatLng(latitude, longitude)
                    val marker = map.addMarker(
                        MarkerOptions()
                            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                            .icon(item.getMarkerIcon(activity))
                            .position(markerLocation)
                    )
                    // The tag keeps the BreastCenter with its marker so code that handles the
                    // marker can get the center back.
                    marker?.tag = item
                    marker?.let { markers.add(it) }
                    bounds.include(markerLocation)
                }

                // When the user has moved the camera, rebuilds leave the view where it is.
                if (!userCameraGesture) {
                    // LatLngBounds.Builder.build() throws IllegalStateException when no point was
                    // included; this check makes sure at least one point is there.
                    if (position != null || markers.isNotEmpty()) {
                        map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds.build(),
                                100
                            )
                        )
                        // The radius circle is drawn again after the camera moves, since
                        // map.clear() removed it.
                        binding?.stepper?.let { updateMapCircle(it.radius) }
                    }
                }
            }
        }

        // Marker drawing is synchronous, so the spinner shown at the start closes within this same
        // call.
        progress?.dismiss()
    }
}
