/*
 * Shows primary care centers as markers on a map, filtered by the radius picked on a stepper, with
 * a bottom sheet that gives details, call, map and navigation actions for the selected center. The
 * view model is fetched in onAttach, and observers are registered in onViewCreated before the
 * location permission check. Once the base class reports a position, the center list is loaded; a
 * successful response is kept in primaryCareCentersList and drawn by setupMarkers. That same list
 * is filtered again whenever the radius changes. Selecting a marker fills the info window and asks
 * for traffic information, and the directions observer then draws the route polyline. The bindings
 * live only between onCreateView and onDestroyView, so every use goes through a safe call.
 */
package it.dorveto.rlgeoapp.presentation.maps.primarycare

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
import com.google.android.material.tabs.TabLayoutMediator
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentPrimaryCareCenterBinding
import it.dorveto.rlgeoapp.databinding.PrimaryCareCenterInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.domain.models.PrimaryCareCenter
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
import it.dorveto.rlgeoapp.presentation.maps.details.InfoWindowContentDetailsAdapter
import it.dorveto.rlgeoapp.presentation.maps.details.WebViewFragment
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import it.dorveto.rlgeoapp.utils.MapAccessibilityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * The delegate is optional; when it is null, no listener is attached to its info button.
 */
class PrimaryCareCentersFragment(private val delegate : MapNewFragment? = null) : MapFragment(R.layout.fragment_primary_care_center) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks arriving outside that window
     * become no-ops through the safe calls.
     */
    private var binding : FragmentPrimaryCareCenterBinding? = null
    /**
     * Inflated into the details container by initializeInfoWindowComponents; it stays null if that
     * container is absent.
     */
    private var infoWindowBinding : PrimaryCareCenterInfoWindowContentDataBinding? = null

    internal var primaryCareCentersViewModel : PrimaryCareCentersViewModel? = null

    /**
     * Holds the last successful response, so radius changes and position updates can filter and
     * redraw again without reloading.
     */
    private var primaryCareCentersList : List<PrimaryCareCenter> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched at attach time so the view model already exists when the view callbacks and
        // observers run.
        primaryCareCentersViewModel = getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View = FragmentPrimaryCareCenterBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The accessibility setup is posted so it runs after the map view is laid out; a failure
        // is printed instead of crashing the fragment.
        requireView().findViewById<View>(R.id.primaryCareCenterMap)?.let { map ->
            map.post {
                try {
                    MapAccessibilityUtils.enhanceMapAccessibility(map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding?.run {
            // RadiusUpdate.All is mapped to -1, which setupMarkers and the bounds code treat as no
            // radius limit.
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
            // This runs after init, so a radius saved by onSaveInstanceState replaces the initial
            // one.
            savedInstanceState?.let { stepper.radius = it.getInt(KEY_DISTANCE_PROGRESS) }
        }
        binding?.primaryCareCenterInfoView?.run {
            // A null pager is passed here, which leaves viewPager null and makes
            // updateInfoWindowContent skip its adapter and tab setup.
            initializeInfoWindowComponents(infoWindowContentAppToolbar, root, infoWindowContentToolbar, infoWindowContentTabLayout, null)
        }
        delegate?.binding?.run {
            info.setSafeOnClickListener {
                showContextMenuInfo()
            }
        }
        observeViewModel()
        checkLocationPermission()
    }

    private fun observeViewModel() {
        primaryCareCentersViewModel?.run {
            mapElementsList.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        progress?.dismiss()
                        // Only an HttpError carries a server error body; any other error shows the
                        // dialog with a null title and message.
                        val error = (it.networkError as? NetworkError.HttpError)?.let { httpError ->
                            httpError.data?.error
                        }
                        // Retry reuses the current position; if position is null, the dialog
                        // closes without reloading.
                        activity?.showErrorDialog(title = error?.title, message = error?.detail, positiveAction = { _, _ ->
                            position?.let {
                                progress?.show()
                                primaryCareCentersViewModel?.loadMapElementsList(it)
                            }
                        }, negativeAction = { _, _ ->
                            navigateBack()
                        })
                    }
                    is Response.Success -> {
                        // This flag is read in onResume to decide whether the session check runs.
                        loaded.set(true)
                        primaryCareCentersList = it.data
                        setupMarkers(primaryCareCentersList)
                        progress?.dismiss()
                    }
                }
            }
            directions.observe(viewLifecycleOwner) {
                // Every emission, Loading included, first removes the old route, so at most one
                // polyline is on the map.
                polyline?.remove()
                polyline = null
                when (it) {
                    is Response.Loading -> {
                    }
                    is Response.Error -> {
                        Timber.tag(TAG).e(it.exception)
                        infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                    }
                    is Response.Success -> {
                        infoWindowBinding?.run {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE
                            infoWindowContentDistance.text = it.data.distance.asDistance()
                            infoWindowContentTravelTime.text = it.data.duration.asTravelTime()
                            // When no polyline options can be built from the points, polyline
                            // stays null and no route is drawn.
                            polyline = when (val polylineOptions = buildPolylineOptions(it.data.points)) {
                                null -> null
                                else -> map?.addPolyline(polylineOptions)
                            }
                        }
                    }
                }
            }
            location.observe(viewLifecycleOwner) { position ->
                onManualLocationReady(position = position)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The session check runs only after the center list has loaded once.
        when (loaded.get()) {
            true -> viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // Logs the user out when the session is no longer valid
                withContext(Dispatchers.Default) {
                    // The check runs on Dispatchers.Default and is awaited. On an invalid session
                    // it signals the forced logout first and then requests the logout.
                    async {
                        primaryCareCentersViewModel?.run {
                            when (isSessionValid()) {
                                true -> this
                                false -> {
                                    signalForcedLogout(true)
                                    requestLogout()
                                    this
                                }
                            }
                        }
                    }
                }.await()
            }
            false -> {
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.stepper?.let {
            // Saved under the same key that onViewCreated reads back.
            outState.putInt(KEY_DISTANCE_PROGRESS, it.radius)

        }
    }

    override fun onDestroyView() {
        // The bindings are cleared before super so that later callbacks find null and skip their
        // view work.
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onAddressReceived(address: String?) {
        primaryCareCentersViewModel?.run {
            // A null address, or a missing view model, is reported as no manual location.
            when (address) {
                null -> onManualLocationReady(null)
                else -> getLocation(address = address)
            }
        } ?: onManualLocationReady(null)
    }

    override fun onInitializationCompleted() {
        // With no position there is nothing to load, so an error dialog is shown and its button
        // navigates back.
        position?.let {
            primaryCareCentersViewModel?.loadMapElementsList(it)
        } ?: run {
            progress?.dismiss()
            activity?.showNeutralDialog(R.drawable.ic_error_outline, R.string.position_error_title, R.string.position_error_message, buttonText = R.string.close_button) { _, _ -> navigateBack() }
        }
    }

    override fun initializeInfoWindowComponents(appBarLayout: AppBarLayout?, bottomSheetView: View?, toolbar: MaterialToolbar?, infoWindowTabLayout: TabLayout?, infoWindowViewPager: ViewPager2?) {
        infoToolbarContainer = appBarLayout
        bottomSheetView?.let { view ->
            bottomSheetBehavior = BottomSheetBehavior.from(view).also {
                it.isHideable = true
                it.skipCollapsed = true
                it.isFitToContents = true
                // The half-expanded state covers 90% of the parent height, and bottomSheetCallback
                // redirects the sheet to that state.
                it.halfExpandedRatio = 0.9f
                it.state = BottomSheetBehavior.STATE_HIDDEN
                it.addBottomSheetCallback(bottomSheetCallback)
            }
        }
        tabLayout = infoWindowTabLayout
        viewPager = infoWindowViewPager
        infoWindowBinding = binding?.run {
            // Passing true attaches the inflated content to the details container, so it appears
            // without a separate addView.
            primaryCareCenterInfoView.infoWindowContentDetailsContainer?.run {
                PrimaryCareCenterInfoWindowContentDataBinding.inflate(LayoutInflater.from(context), this, true)
            }
        }
        infoWindowBinding?.run {
            infoWindowContentMap.setSafeOnClickListener {
                currentMarker?.let {
                    (it as? PrimaryCareCenter)?.let {
                        // Map and navigation open only when both coordinates are present;
                        // otherwise the tap does nothing.
                        if (null != it.latitude && null != it.longitude) {
                            activity?.openMap(lat = it.latitude, lng = it.longitude)
                        }
                    }
                }
            }
            infoWindowContentDirections.setSafeOnClickListener {
                currentMarker?.let {
                    (it as? PrimaryCareCenter)?.let {
                        if (null != it.latitude && null != it.longitude) {
                            activity?.openNavigation(lat = it.latitude, lng = it.longitude)
                        }
                    }
                }
            }
            infoWindowContentCall.setSafeOnClickListener {
                currentMarker?.let {
                    (it as? PrimaryCareCenter)?.let { safeItem ->
                        startCall(phoneNumber = safeItem.phoneNumber)
                    }
                }
            }
        }
    }

    override fun updateInfoWindowContent() {
        // Returns early when no marker is selected or when the selected item is not a
        // PrimaryCareCenter.
        val item = currentMarker as? PrimaryCareCenter ?: return

        binding?.primaryCareCenterInfoView?.infoWindowContentToolbar?.title = item.name
        view?.run {
            infoWindowBinding?.run {
                infoWindowContentName.text = item.name
                infoWindowContentDescription.text = item.description
                // A blank phone number hides both the call button and the number text.
                val phoneNumberVisible = item.phoneNumber.isNotBlank()
                infoWindowContentCall.setVisibility(visible = phoneNumberVisible)
                infoWindowContentPhoneNumber.setVisibility(visible = phoneNumberVisible)
                infoWindowContentPhoneNumber.text = item.phoneNumber
                infoWindowContentArea.text = getString(R.string.primary_care_center_info_window_area, item.area)
            }
        }

        // The adapter holds a single web page for the item URL, and the mediator labels each tab
        // from DETAIL_TABS_HEADER by position; each list has one entry, so the indices match.
        viewPager?.run pager@{
            adapter = InfoWindowContentDetailsAdapter(
                    fragmentManager = childFragmentManager,
                    lifecycle = lifecycle,
                    items = listOf(
                            WebViewFragment.newInstance(item.url)
                    )
            )
            tabLayout?.run {
                TabLayoutMediator(this, this@pager) { tab, position ->
                    tab.setText(DETAIL_TABS_HEADER[position])
                }.attach()
            }
        }

        // The answer arrives through the directions observer, which fills the distance and travel
        // time and draws the route.
        position?.let {
            primaryCareCentersViewModel?.getTrafficInformation(mapElement = item, currentPosition = it)
        }
    }

    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        // Redraws from the cached list, so the new radius takes effect without another network
        // call.
        setupMarkers(primaryCareCentersList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        // Hiding the sheet cancels any pending directions request and removes the drawn route.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            primaryCareCentersViewModel?.cancelDirectionsRequest()
            polyline?.remove()
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position = position)
        // Distance updates are requested only once a list exists.
        when (primaryCareCentersList.isNotEmpty()) {
            true -> primaryCareCentersViewModel?.updateDistances(primaryCareCentersList, position)
            false -> Unit
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        primaryCareCentersViewModel?.cancelDirectionsRequest()
    }

    /**
     * map.clear also removes the polyline, so the route is rebuilt from its old points right after
     * clearing.
     */
    private fun setupMarkers(primaryCareCentersList: List<PrimaryCareCenter>) {
        progress?.show()
        map?.clear()

        polyline?.run {
            remove()
            polyline = buildPolylineOptions(points)?.let { map?.addPolyline(it) }
        }

        markers.clear()

        val filteredList = primaryCareCentersList.filter {
            with(binding?.stepper?.radius ?: -1) {
                // A radius of -1 keeps every center that has coordinates. With a radius of 5000, a
                // center with distance 4800 is kept and one with 5200 is dropped.
                null != it.latitude && null != it.longitude && (-1 == this || it.distance <= this)
            }
        }

        with(LatLngBounds.builder()) {

            position?.let { include(it) }

            if (filteredList.isEmpty()) {
                // Radius in meters turned into degrees (about 111 km per degree)
                val delta = binding?.stepper?.radius?.takeIf { -1 != it }?.let { it / 111000.0 } ?: 25.0
                position?.run {
                    include(LatLng(latitude + delta, longitude))
                    include(LatLng(latitude - delta, longitude))
                    include(LatLng(latitude, longitude + delta))
                    include(LatLng(latitude, longitude - delta))
                }
            }

            // Pairs the activity with the map; when the map is null, nothing is drawn and the
            // camera does not move.
            activity?.let {
                it to (map ?: return@let null)
            }?.run {
                filteredList.forEach { item ->
                    if (null != item.latitude && null != item.longitude) {
                        val position = LatLng(item.latitude, item.longitude)
                        second.addMarker(MarkerOptions().position(position).anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                                .icon(item.getMarkerIcon(first)))?.also { it.tag = item }?.let { markers.add(it) }
                        include(position)
                    }
                }

                // The camera moves only if the user has not moved it and at least one point was
                // included. This matters because LatLngBounds.Builder.build throws when it has no
                // points; the 100 is padding in pixels.
                if (!userCameraGesture && (null != position || markers.isNotEmpty())) {
                    second.animateCamera(CameraUpdateFactory.newLatLngBounds(build(), 100))
                    binding?.stepper?.let { updateMapCircle(it.radius) }
                }
            }
        }

        // Closes the progress indicator opened at the start of the method, after the markers are
        // drawn.
        progress?.dismiss()
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // A fully expanded sheet is pushed back to half-expanded at once, and its tabs are
                // disabled.
                BottomSheetBehavior.STATE_EXPANDED -> {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    tabLayout?.run {
                        (0 until tabCount).forEach {
                            getTabAt(it)?.view?.isEnabled = false
                        }
                    }
                    this@PrimaryCareCentersFragment.onStateChanged(newState = newState)
                }
                else -> {
                    if (BottomSheetBehavior.STATE_HALF_EXPANDED == newState || BottomSheetBehavior.STATE_HIDDEN == newState) {
                        lastState = newState
                    }
                    tabLayout?.run {
                        (0 until tabCount).forEach {
                            getTabAt(it)?.view?.isEnabled = false
                        }
                    }
                    // When the sheet is settling and lastState is expanded, half-expanded is
                    // requested again after 10 ms and reported in place of settling.
                    val state = when(BottomSheetBehavior.STATE_SETTLING == newState && null != lastState && BottomSheetBehavior.STATE_EXPANDED == lastState) {
                        true -> {
                            handler.postDelayed({
                                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                            }, 10L)
                            BottomSheetBehavior.STATE_HALF_EXPANDED
                        }
                        false -> newState
                    }
                    this@PrimaryCareCentersFragment.onStateChanged(newState = state)
                    // A hidden state also dismisses the info window, which in turn cancels
                    // directions.
                    if (BottomSheetBehavior.STATE_HIDDEN == state) {
                        dismissInfoContentWindow()
                    }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Each slide event sets a new background whose fill and stroke both use the info
            // window color.
            infoToolbarContainer?.background = MaterialShapeDrawable().also {
                val colorState =
                    ColorStateList.valueOf(ContextCompat.getColor(bottomSheet.context, R.color.info_window_content_background))
                it.fillColor = colorState
                it.strokeColor = colorState
            }
            // Any positive offset forces the half-expanded state; only zero or negative offsets
            // are forwarded to the fragment's onSlide.
            when (0 < slideOffset) {
                true -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                false -> this@PrimaryCareCentersFragment.onSlide(slideOffset)
            }
        }
    }

    companion object {
        val TAG : String = PrimaryCareCentersFragment::class.java.toString()
        private val DETAIL_TABS_HEADER : List<Int> = listOf(
            R.string.info_window_content_primary_care_center_details
        )

        /**
         * The anchors are fractions of the icon's width and height that place the marker at its
         * coordinate.
         */
        private const val MARKER_X_ANCHOR : Float = 0.5f
        private const val MARKER_Y_ANCHOR : Float = 0.8173f

        private const val KEY_DISTANCE_PROGRESS = "distance_progress"

        /**
         * Factory that passes the optional delegate through to the constructor.
         */
        @JvmStatic
        fun newInstance(delegate : MapNewFragment? = null) =
                PrimaryCareCentersFragment(delegate = delegate)
    }
}
