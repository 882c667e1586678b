/*
 * Shows drive-in sites as map markers, filtered by a radius stepper, with a bottom sheet giving
 * details, directions and booking for the selected site. onViewCreated binds the views, sets up
 * the stepper and info window, and observes three view-model LiveData streams: the site list,
 * directions and a geocoded location. onInitializationCompleted starts the list load for the
 * current position. Each successful load is stored in driveInList and drawn by setupMarkers, which
 * redraws the map from scratch. Stepper changes and position updates reuse that stored list.
 * binding must be assigned before initializeInfoWindowComponents runs, because that method reads
 * its info-window views.
 */
package it.dorveto.rlgeoapp.presentation.maps.drivein

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.DriveInInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.databinding.FragmentDriveInBinding
import it.dorveto.rlgeoapp.domain.models.DriveIn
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
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInActivity
import it.dorveto.rlgeoapp.presentation.maps.common.MapFragment
import it.dorveto.rlgeoapp.presentation.maps.details.DriveInDetailFragment
import it.dorveto.rlgeoapp.presentation.maps.details.InfoWindowContentDetailsAdapter
import it.dorveto.rlgeoapp.presentation.maps.details.WebViewFragment
import it.dorveto.rlgeoapp.presentation.stepper.Stepper

import org.koin.androidx.viewmodel.ext.android.getViewModel

import timber.log.Timber

class DriveInFragment : MapFragment(R.layout.fragment_drive_in) {

    /**
     * Holds the last successfully loaded sites so radius changes and position updates can redraw
     * or recompute without reloading. It stays empty until the first Success.
     */
    private var driveInList: List<DriveIn>

    /**
     * Sets the inherited options-menu flags at construction, before any view exists.
     */
    init {
        showOptionsMenu = true
        optionsMenuTextId = R.string.drive_in_options_menu_text

        driveInList = listOf()
    }

    /**
     * Valid only between onViewCreated and onDestroyView, so every access goes through a safe
     * call.
     */
    private var binding: FragmentDriveInBinding? = null

    private var driveInViewModel: DriveInViewModel? = null

    /**
     * Inflated into the details container by initializeInfoWindowComponents and cleared with
     * binding in onDestroyView.
     */
    private var infoWindowBinding: DriveInInfoWindowContentDataBinding? = null

    @Suppress("ComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        driveInViewModel = getViewModel<DriveInViewModel>()

        binding = FragmentDriveInBinding.bind(view).apply {
            // The callback maps RadiusUpdate.All to -1. setupMarkers reads -1 as "no radius
            // filter", so both the marker redraw and the map circle get the same sentinel.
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

            // The saved radius is applied after init, so a recreated view keeps the user's choice
            // instead of the init default.
            savedInstanceState?.apply {
                stepper.radius = getInt(DISTANCE_PROGRESS_KEY)
            }
        }

        //initializing common components
        binding?.driveInInfoView?.apply {
            // Must follow the binding assignment above, since the override reads
            // binding.driveInInfoView to inflate infoWindowBinding.
            initializeInfoWindowComponents(
                infoWindowContentAppToolbar,
                root,
                infoWindowContentToolbar,
                infoWindowContentTabLayout,
                infoWindowContentViewpager
            )
        }

        driveInViewModel?.mapElementsList?.observe(viewLifecycleOwner) {
            when (it) {
                is Response.Loading -> {
                    progress?.show()
                }

                is Response.Error -> {
                    if (it is Response.Error<*>) {
                        progress?.dismiss()

                        // A title and detail exist only for an HttpError whose data is a
                        // MapsErrorResponse. For any other failure, error is null and the dialog
                        // gets null title and message.
                        val error = (it.networkError as? NetworkError.HttpError<*>)?.let { error ->
                            val httpError = error.data as? MapsErrorResponse
                            httpError?.error
                        }

                        // Retry reloads only when a position is known. The negative action leaves
                        // the screen.
                        activity?.showErrorDialog(
                            title = error?.title,
                            message = error?.detail,
                            positiveAction = { _, _ ->
                                position?.let { pos ->
                                    progress?.show()

                                    driveInViewModel?.loadMapElementsList(pos)
                                }
                            },
                            negativeAction = { _, _ ->
                                // navigating back
                                navigateBack()
                            }
                        )
                    }
                }

                is Response.Success -> {
                    // The list is stored before drawing, so later onDistanceChanged or
                    // onPositionUpdated calls work on the same data.
                    driveInList = it.data
                    setupMarkers(it.data)
                    progress?.dismiss()
                }
            }
        }

        // subscribing to LiveData collecting requested directions
        driveInViewModel?.directions?.observe(viewLifecycleOwner) {
            // The old route line is removed on every emission, Loading included, so a stale route
            // never stays next to new data.
            polyline?.remove()
            polyline = null

            when (it) {
                is Response.Loading -> {
                }

                is Response.Error -> {
                    if (it is Response.Error<*>) {
                        // A failed directions request is logged and the distance and travel-time
                        // block is hidden. The marker info stays as it was.
                        Timber.tag(TAG).e(it.exception)

                        infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                    }
                }

                is Response.Success -> {
                    infoWindowBinding?.apply {
                        infoWindowContentDirectionsData.visibility = View.VISIBLE
                        infoWindowContentDistance.text = it.data.distance.asDistance()
                        infoWindowContentTravelTime.text = it.data.duration.asTravelTime()

                        // If buildPolylineOptions returns null, or the map is null, polyline stays
                        // null and no route is drawn.
                        polyline = buildPolylineOptions(it.data.points)?.let { polyOpt ->
                            map?.addPolyline(polyOpt)
                        }
                    }
                }
            }
        }

        // Receives the coordinates that onAddressReceived asked the view model to geocode.
        driveInViewModel?.location?.observe(viewLifecycleOwner) {
            onManualLocationReady(it)
        }

        // Runs after all observers are registered, so results produced by the permission flow have
        // a subscriber.
        checkLocationPermission()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        binding?.stepper?.apply {
            // Stored under DISTANCE_PROGRESS_KEY and read back in onViewCreated.
            outState.putInt(DISTANCE_PROGRESS_KEY, radius)
        }
    }

    override fun onDestroyView() {
        // Both bindings are dropped before super so the destroyed view hierarchy is not kept
        // alive. The observers end on their own, being tied to viewLifecycleOwner.
        infoWindowBinding = null
        binding = null

        super.onDestroyView()
    }

    @Suppress("ComplexMethod")
    override fun initializeInfoWindowComponents(
        appBarLayout: AppBarLayout?,
        bottomSheetView: View?,
        toolbar: MaterialToolbar?,
        infoWindowTabLayout: TabLayout?,
        infoWindowViewPager: ViewPager2?
    ) {
        // invoke parent super method
        super.initializeInfoWindowComponents(
            appBarLayout, bottomSheetView, toolbar, infoWindowTabLayout, infoWindowViewPager
        )

        // initializing components
        binding?.driveInInfoView?.infoWindowContentDetailsContainer?.apply {
            // The content binding is inflated with attachToRoot true, so it becomes a child of the
            // details container.
            infoWindowBinding = DriveInInfoWindowContentDataBinding.inflate(LayoutInflater.from(context), this, true)
        }

        infoWindowBinding?.apply {
            infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? DriveIn)?.let { driveIn ->
                    val latitude = driveIn.latitude
                    val longitude = driveIn.longitude

                    if (latitude != null && longitude != null) {
                        activity?.openMap(latitude.toDouble(), longitude.toDouble())
                    }
                }
            }

            infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? DriveIn)?.let { driveIn ->
                    val latitude = driveIn.latitude
                    val longitude = driveIn.longitude

                    if (latitude != null && longitude != null) {
                        activity?.openNavigation(latitude.toDouble(), longitude.toDouble())
                    }
                }
            }

            // Booking needs a siteId. The current position, which may be null, is passed to the
            // booking screen along with the site.
            infoWindowContentBook.setSafeOnClickListener {
                (currentMarker as? DriveIn)?.let { driveIn ->
                    if (driveIn.siteId != null) {
                        activity?.let {
                            startActivity(BookingDriveInActivity.newIntent(it, driveIn, position))
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the toolbar and content views from the selected DriveIn. Nothing happens if
     * currentMarker is not a DriveIn.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? DriveIn)?.let { driveIn ->
            binding?.driveInInfoView?.infoWindowContentToolbar?.apply {
                title = driveIn.name
                subtitle = driveIn.asl
            }

            view?.apply {
                infoWindowBinding?.infoWindowContentName?.text = driveIn.name
                infoWindowBinding?.infoWindowContentDescription?.text = driveIn.description
                infoWindowBinding?.infoWindowContentData?.text = driveIn.details
                // The book button is shown or hidden from isBookable, while the click handler
                // separately requires siteId.
                infoWindowBinding?.infoWindowContentBook?.setVisibility(driveIn.isBookable)
            }

            // initializing ViewPager2 adapters containing driveIn current information
            viewPager?.apply {
                // A fresh adapter with a single detail page is built for each selection. The tab
                // mediator indexes DETAIL_TABS_HEADER by page, and that list has exactly one entry
                // for the one page.
                adapter = InfoWindowContentDetailsAdapter(
                    childFragmentManager, lifecycle, listOf(DriveInDetailFragment.newInstance(driveIn))
                )

                //attaching tab mediator
                tabLayout?.let { tabLayout ->
                    TabLayoutMediator(tabLayout, this) { tab, i ->
                        tab.setText(DETAIL_TABS_HEADER[i])
                    }.attach()
                }
            }

            position?.let {
                // Traffic information is requested only when the user position is known.
                driveInViewModel?.getTrafficInformation(driveIn, it)
            }
        }
    }

    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)

        // Redraws from the stored list, so the new radius filter takes effect at once.
        setupMarkers(driveInList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)

        // bottom sheet hidden
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            // Hiding the sheet cancels any pending directions request and takes the route off the
            // map.
            driveInViewModel?.cancelDirectionsRequest()
            polyline?.remove()
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)

        // The empty check skips distance updates before any list has loaded.
        if (driveInList.isNotEmpty()) {
            driveInViewModel?.updateDistances(driveInList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()

        driveInViewModel?.cancelDirectionsRequest()
    }

    override fun onAddressReceived(address: String?) {
        // A null address goes straight to onManualLocationReady(null) without calling the view
        // model.
        address?.let { driveInViewModel?.getLocation(it) } ?: onManualLocationReady(null)
    }

    override fun canGoBack(): Boolean {
        // The current page counts only when the adapter is an InfoWindowContentDetailsAdapter and
        // that page is a WebViewFragment.
        val currentWebViewFragment = viewPager?.let {
            (viewPager?.adapter as? InfoWindowContentDetailsAdapter)?.run {
                getItem(it.currentItem) as? WebViewFragment
            }
        }

        // Back navigation stays inside the web page only while the sheet is fully expanded and the
        // page has history. Otherwise the parent decides.
        return (
            bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED &&
                currentWebViewFragment?.canGoBack() == true
            ) || super.canGoBack()
    }

    override fun goBack() {
        val currentWebViewFragment = viewPager?.let {
            (viewPager?.adapter as? InfoWindowContentDetailsAdapter)?.run {
                getItem(it.currentItem) as? WebViewFragment
            }
        }

        // letting the current WebViewFragment go back if it can, otherwise invoking parent method
        currentWebViewFragment?.takeIf { it.canGoBack() }?.goBack() ?: return super.goBack()
    }

    /**
     * Without a position no list can be requested, so the progress is dismissed and a dialog
     * closes the screen.
     */
    override fun onInitializationCompleted() {
        position?.let {
            // loading DriveIn markers
            driveInViewModel?.loadMapElementsList(it)
        } ?: kotlin.run {
            progress?.dismiss()

            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message,
                buttonText = R.string.close_button
            ) { _, _ -> navigateBack() }
        }
    }

    private fun setupMarkers(driveInList: List<DriveIn>) {
        // show progress
        progress?.show()

        // clearing map
        map?.clear()

        // clearing previous polyline
        polyline?.apply {
            remove()

            polyline = buildPolylineOptions(points)?.let { map?.addPolyline(it) }
        }

        // clearing markers
        markers.clear()

        // A radius of -1 keeps every site that has coordinates. For example, with radius 10 a site
        // at distance 12 is dropped and one at 10 is kept.
        val filteredDriveIns = driveInList.filter {
            val radius = binding?.run {
                if (stepper != null) {
                    stepper.radius
                } else {
                    -1
                }
            } ?: -1

            it.latitude != null && it.longitude != null && (-1 == radius || it.distance <= radius)
        }

        // The bounds always start from the user position when it is known, so the camera keeps the
        // user in view.
        val builder = LatLngBounds.Builder().apply {
            position?.let {
                include(it)
            }
        }

        // With no visible sites, the bounds are widened around the user instead of fitting only a
        // single point.
        if (filteredDriveIns.isEmpty()) {
            // widening the bounds around the current position
            val radiusMetersDegrees = binding?.run {
                if (stepper == null || stepper.radius == -1) {
                    25.0
                } else {
                    // This treats the radius as meters, using about 111,000 m per degree of
                    // latitude. A radius of 5000 gives about 0.045°. The -1 case uses 25.0
                    // degrees, a very wide view.
                    stepper.radius / 111_000.0
                }
            } ?: 25.0

            // adding bounds
            position?.let {
                // Four points north, south, east and west of the position make the bounds span the
                // radius in every direction.
                builder.apply {
                    include(LatLng(it.latitude + radiusMetersDegrees, it.longitude))
                    include(LatLng(it.latitude - radiusMetersDegrees, it.longitude))
                    include(LatLng(it.latitude, it.longitude + radiusMetersDegrees))
                    include(LatLng(it.latitude, it.longitude - radiusMetersDegrees))
                }
            }
        }

        // Markers are added only when both activity and map exist. Each marker's tag carries its
        // DriveIn, which is what currentMarker is cast back to.
        activity?.let {
            map?.let { map ->
                filteredDriveIns.forEach { driveIn ->
                    val latitude = driveIn.latitude
                    val longitude = driveIn.longitude
                    if (latitude != null && longitude != null) {
                        val latLng = LatLng(latitude.toDouble(), longitude.toDouble())

                        // adding marker
                        markers.add(
                            map.addMarker(
                                MarkerOptions()
                                    .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                                    .icon(driveIn.getMarkerIcon(it))
                                    .position(latLng)
                            )!!.also { marker -> marker.tag = driveIn }
                        )

                        builder.include(latLng)
                    }
                }

                // The camera moves only if the user has not moved it by gesture. It also needs at
                // least one point in the builder, because LatLngBounds.Builder.build() throws when
                // nothing was included. The 100 is padding in pixels.
                if (!userCameraGesture && (position != null || markers.isNotEmpty())) {
                    // animating camera using markers bounds
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))

                    // The circle is redrawn with the current radius after each camera fit, so it
                    // matches the filter in use.
                    binding?.let {
                        if (it.stepper != null) {
                            updateMapCircle(it.stepper.radius)
                        }
                    }
                }
            }
        }

        // hide progress
        progress?.dismiss()
    }

    companion object {
        /**
         * Used as the Timber tag when logging directions errors.
         */
        val TAG = DriveInFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): DriveInFragment = DriveInFragment()

        /**
         * The anchor values are fractions of the marker icon's width and height. An x of 0.5
         * centers the icon horizontally on the site.
         */
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        private const val DISTANCE_PROGRESS_KEY = "distance_progress"

        /**
         * Tab titles indexed by ViewPager2 page, one per detail page.
         */
        private val DETAIL_TABS_HEADER = listOf(R.string.info_window_content_drive_in_details)
    }
}
