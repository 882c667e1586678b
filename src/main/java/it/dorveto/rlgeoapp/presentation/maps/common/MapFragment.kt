/*
 * Provides an abstract map screen that asks for location permission, loads a Google map from a
 * child SupportMapFragment, finds a starting position and shows the tapped marker's details in a
 * hideable bottom sheet. Setup ends in onInitializationCompleted, which needs both the map and a
 * position or a finished manual entry, so it is called by whichever of onMapReady, onPositionReady
 * or onManualLocationReady runs later. The starting position comes from the last known network or
 * GPS fix, or else from a manual address dialog whose answer returns through onActivityResult to
 * onAddressReceived. While resumed, live fixes go to onPositionUpdated. Subclasses fill the sheet
 * in updateInfoWindowContent and follow it through the onStateChanged and onSlide hooks.
 */
package it.dorveto.rlgeoapp.presentation.maps.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.domain.models.MapElement
import it.dorveto.rlgeoapp.extensions.isConnected
import it.dorveto.rlgeoapp.extensions.isLocationPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showMissingConnectionDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.common.BaseFragment
import it.dorveto.rlgeoapp.presentation.views.MapDistanceFilter

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * The fragment is its own map click, marker click and camera-move listener, and onMapReady
 * registers it for all three.
 */
abstract class MapFragment : BaseFragment, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, MapDistanceFilter.DistanceListener, GoogleMap.OnCameraMoveStartedListener {

    constructor()

    constructor(layout: Int) : super(layout)

    protected val markers = ArrayList<Marker>()

    protected val loaded = AtomicBoolean(false)

    /**
     * Passed to MapOptionsMenuFragment.newInstance when the context info item is chosen, so
     * subclasses must set it before the menu is used.
     */
    protected var optionsMenuTextId: Int = -1

    /**
     * Stays null until initializeInfoWindowComponents gets a non-null sheet, and every use is
     * null-safe.
     */
    protected open var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Only one radius circle exists at a time, because updateMapCircle removes the old one before
     * adding a new one.
     */
    private var searchRadiusCircle: Circle? = null

    /**
     * Element behind the selected marker, saved across recreation under the "marker" key and
     * cleared when the details close.
     */
    protected var currentMarker: MapElement? = null

    protected var viewPager: ViewPager2? = null

    protected var tabLayout: TabLayout? = null

    protected var infoToolbarContainer: AppBarLayout? = null

    protected var map: GoogleMap? = null

    /**
     * Read in onCreateView, so it only has an effect if set before the view is created.
     */
    protected var showOptionsMenu: Boolean = false

    protected var polyline: Polyline? = null

    /**
     * Null until a last known, manual or live position arrives, and only this class and subclasses
     * can set it.
     */
    var position: LatLng? = null
        protected set

    /**
     * Set by camera moves not started by a developer animation, and cleared when the distance
     * filter changes.
     */
    protected var userCameraGesture: Boolean = false

    /**
     * Lets onMapReady finish setup after a manual entry even when that entry gave a null position.
     */
    private var isManualPositionInserted: Boolean = false

    /**
     * Holds only resting states (expanded, half expanded, hidden), so during settling it still
     * shows where the sheet came from.
     */
    var lastState: Int? = null

    /**
     * Raised just before code hides the sheet so that the settling step is not sent back to half
     * expanded, and cleared once the sheet reaches a resting state.
     */
    private var isHideRequested: Boolean = false

    protected abstract fun onInitializationCompleted()

    /**
     * The position may be null here. The flag is still set so that a map arriving later completes
     * setup through onMapReady.
     */
    open fun onManualLocationReady(position: LatLng?) {
        this.position = position
        isManualPositionInserted = true
        if (map != null) {
            onInitializationCompleted()
        }
    }

    protected abstract fun onAddressReceived(address: String?)

    /**
     * If the map is not ready yet, onMapReady completes setup later because the position is now
     * non-null.
     */
    open fun onPositionReady(position: LatLng) {
        this.position = position
        if (map != null) {
            onInitializationCompleted()
        }
    }

    /**
     * A radius of -1 is drawn as 0 m, and any other value is used as meters around the current
     * position; for example, 1500 draws a 1500 m circle.
     */
    protected fun updateMapCircle(radiusInMeters: Int) {
        val adjustedRadius = if (radiusInMeters == -1) {
            0
        } else {
            radiusInMeters
        }
        val position = this.position
        if (position != null && map != null) {
            searchRadiusCircle?.remove()
            searchRadiusCircle = map?.addCircle(
                CircleOptions()
                    .center(position)
                    .radius(adjustedRadius.toDouble())
                    .strokeColor(Color.rgb(76, 127, 178))
                    .fillColor(Color.argb(100, 76, 127, 178))
                    .strokeWidth(2F)
            )
        } else {
            Timber.tag("MAPPA").d("No position or map available to update circle")
        }
    }

    /**
     * Only stores the new fix and does not rerun setup, so subclasses that must react override
     * this.
     */
    open fun onPositionUpdated(position: LatLng) {
        this.position = position
    }

    /**
     * Returns true even without an activity, so the menu item always counts as handled.
     */
    protected open fun showContextMenuInfo(): Boolean {
        activity?.let {
            val fragment = MapOptionsMenuFragment.newInstance(optionsMenuTextId)
            fragment.show(it.supportFragmentManager, MapOptionsMenuFragment.TAG)
        }
        return true
    }

    companion object {

        const val CAMERA_PADDING = 100

        private const val POLYLINE_WIDTH = 12F

        private const val MAP_TAG = "map"

        /**
         * Minimum distance in meters between updates, paired with a minimum time of 0 in
         * addPositionListener.
         */
        private const val LOCATION_UPDATE_DISTANCE_INTERVAL = 500F

        /**
         * Code matched in onRequestPermissionsResult and reused by the retry button.
         */
        private const val POSITION_PERMISSION_REQUEST_CODE = 1

        /**
         * Top corner radius of the sheet's toolbar at rest, which onSlide shrinks to 0 when the
         * sheet is fully expanded.
         */
        private const val INFO_CORNER_RADIUS = 32F

        const val DISTANCE_FILTER_PROGRESS_BUNDLE_KEY = "distance_progress"

        private const val CURRENT_MARKER_BUNDLE_KEY = "marker"

        /**
         * Share of the parent's height used by the half-expanded state.
         */
        const val BOTTOM_SHEET_HALF_EXPANDED_RATION = 0.9F

        val TAG: String = MapFragment::class.java.toString()

    }

    /**
     * Looks up a string resource by name in this app's package; getIdentifier returns 0 when no
     * resource matches.
     */
    fun getStringResourceId(name: String): Int {
        val resources: Resources = resources
        val packageName: String? = context?.packageName
        return resources.getIdentifier(name, "string", packageName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (showOptionsMenu) {
            setHasOptionsMenu(true)
        }
        return view
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (showOptionsMenu) {
            with(menu) {
                // Removing what is already in the menu leaves only the map_context_menu items.
                clear()
                inflater.inflate(R.menu.map_context_menu, menu)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.contextInfo -> {
                showContextMenuInfo()
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Brings back the selected element after recreation; it is null on a fresh start.
        currentMarker = savedInstanceState?.getParcelable(CURRENT_MARKER_BUNDLE_KEY)
        // The progress indicator stays up until the map path dismisses it; shown here, it is
        // dismissed only when no map fragment is found or when the permission dialog is cancelled.
        progress?.show()
    }

    override fun onResume() {
        super.onResume()
        // Without a connection, the dialog leads back out; otherwise the my-location layer follows
        // the current permission and live updates start again, matching their removal in onPause.
        activity?.also {
            if (!it.isConnected()) {
                it.showMissingConnectionDialog { _, _ ->
                    navigateBack()
                }
            } else {
                val isPermissionGranted = it.isLocationPermissionGranted()
                map?.isMyLocationEnabled = isPermissionGranted
                if (isPermissionGranted) {
                    addPositionListener()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentMarker?.let {
            outState.putParcelable(CURRENT_MARKER_BUNDLE_KEY, it)
        }
    }

    /**
     * Stops fixes from reaching locationListener while the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(locationListener)
    }

    override fun onStop() {
        super.onStop()
        // Drops pending posts such as the delayed half-expand scheduled by the sheet callback.
        handler.removeCallbacksAndMessages(null)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            POSITION_PERMISSION_REQUEST_CODE -> {
                // Counts as denied when the arrays are empty (an interrupted request) or when the
                // first result, for fine location, is not 0, which is PERMISSION_GRANTED.
                if (permissions.isEmpty() || grantResults.isEmpty() || grantResults.first() != 0) {
                    activity?.let {
                        // Retry asks again, insert loads the map without location and asks for an
                        // address, and cancel leaves the screen.
                        MaterialAlertDialogBuilder(it, R.style.CustomAlertDialogTheme)
                            .setTitle(R.string.position_permission_title)
                            .setMessage(R.string.position_permission_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.retry_button) { _, _ ->
                                requestPermissions(
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                                    POSITION_PERMISSION_REQUEST_CODE
                                )
                            }
                            .setNegativeButton(R.string.insert_button) { _, _ ->
                                loadMap()
                                queryManualAddress()
                            }
                            .setNeutralButton(R.string.cancel_button) { _, _ ->
                                progress?.dismiss()
                                navigateBack()
                            }
                            .show()
                    }
                } else {
                    // Granted: loads the map and looks for a cached fix, falling back to manual
                    // entry.
                    loadMap()
                    retrieveStartingPosition()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Result of the manual address dialog started in queryManualAddress
            1 -> {
                // A missing intent or extra gives null, which is passed on unchanged.
                val address = data?.getStringExtra("location")
                onAddressReceived(address)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The my-location layer is on only with permission, and without an activity it stays off.
     * Setup completes here if a position or manual entry came first.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        googleMap?.let {
            it.mapType = GoogleMap.MAP_TYPE_NORMAL
            with(it.uiSettings) {
                isZoomGesturesEnabled = true
                isZoomControlsEnabled = true
                isTiltGesturesEnabled = true
                isScrollGesturesEnabled = true
                isRotateGesturesEnabled = true
                isCompassEnabled = true
                isMapToolbarEnabled = false
            }
            it.setOnMapClickListener(this)
            it.setOnMarkerClickListener(this)
            it.setOnCameraMoveStartedListener(this)
            it.isMyLocationEnabled = activity?.isLocationPermissionGranted() ?: false
        }
        if (position != null || isManualPositionInserted) {
            onInitializationCompleted()
        }
    }

    /**
     * A tap on empty map closes any open details.
     */
    override fun onMapClick(latLng: LatLng) {
        dismissInfoContentWindow()
    }

    /**
     * Tapping the already selected marker does nothing. A tag that is not a MapElement clears the
     * selection. The sheet opens half expanded only when hidden, so an expanded sheet keeps its
     * size. Returning true stops the map's default marker behavior.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (currentMarker != marker.tag) {
            currentMarker = marker.tag as? MapElement
            updateInfoWindowContent()
            if (BottomSheetBehavior.STATE_HIDDEN == bottomSheetBehavior?.state) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
        return true
    }

    /**
     * A new distance counts as a fresh view: the gesture flag is reset and any open details close.
     */
    override fun onDistanceChanged(distance: Int) {
        userCameraGesture = false
        dismissInfoContentWindow()
    }

    /**
     * Any reason other than a developer animation, including API animations such as zoom control
     * taps, counts as a user gesture.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION != reason) {
            userCameraGesture = true
        }
    }

    /**
     * True while the sheet is not hidden; with no behavior set, the null state also differs from
     * STATE_HIDDEN, so it returns true.
     */
    open fun canGoBack(): Boolean {
        return BottomSheetBehavior.STATE_HIDDEN != bottomSheetBehavior?.state
    }

    /**
     * The flag is set before the state change so that the settling step goes on to hidden rather
     * than half expanded.
     */
    open fun goBack() {
        isHideRequested = true
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    protected abstract fun updateInfoWindowContent()

    /**
     * During a redirect from expanded, this receives STATE_HALF_EXPANDED in place of
     * STATE_SETTLING.
     */
    protected open fun onStateChanged(newState: Int) {
        // Default method
    }

    protected open fun onSlide(slideOffset: Float) {
        // Default Method
    }

    /**
     * The sheet starts hidden, and skipCollapsed means it moves only between expanded, half
     * expanded and hidden. A null bottomSheet leaves the behavior null.
     */
    protected open fun initializeInfoWindowComponents(
        container: AppBarLayout?,
        bottomSheet: View?,
        toolbar: MaterialToolbar?,
        tabLayout: TabLayout?,
        viewPager: ViewPager2?
    ) {
        infoToolbarContainer = container
        bottomSheet?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).apply {
                isHideable = true
                skipCollapsed = true
                isFitToContents = true
                halfExpandedRatio = BOTTOM_SHEET_HALF_EXPANDED_RATION
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(bottomSheetCallback)
            }
        }
        this.tabLayout = tabLayout
        this.viewPager = viewPager
    }

    /**
     * Request code 1 ties the dialog's result to the branch in onActivityResult.
     */
    protected open fun queryManualAddress() {
        activity?.let {
            val fragment = ManualAddressFragment.newInstance()
            fragment.setTargetFragment(this, 1)
            // Shown by this map's own manager, which its target must share.
            fragment.show(parentFragmentManager, ManualAddressFragment.TAG)
        }
    }

    /**
     * Hiding the sheet fires the callback's hidden branch, which calls this again. The second call
     * finds the sheet hidden and stops, so there is no loop.
     */
    protected open fun dismissInfoContentWindow() {
        currentMarker = null
        polyline?.remove()
        polyline = null
        if (BottomSheetBehavior.STATE_HIDDEN != bottomSheetBehavior?.state) {
            isHideRequested = true
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * With permission, the map, starting position and live updates are all set up here. Otherwise
     * the system asks the user and the answer arrives in onRequestPermissionsResult.
     */
    protected fun checkLocationPermission() {
        activity?.let {
            if (it.isLocationPermissionGranted()) {
                loadMap()
                retrieveStartingPosition()
                addPositionListener()
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    POSITION_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Returns null when detached, since the color lookup needs a context.
     */
    protected fun buildPolylineOptions(points: List<LatLng>): PolylineOptions? {
        return activity?.let { activity ->
            PolylineOptions()
                .addAll(points)
                .color(ContextCompat.getColor(activity, R.color.polyline_color))
                .width(POLYLINE_WIDTH)
        }
    }

    /**
     * An existing map only gets its my-location layer refreshed. Otherwise the layout must hold a
     * SupportMapFragment tagged "map", whose getMapAsync later calls onMapReady; without it an
     * error dialog leads back out.
     */
    private fun loadMap() {
        if (map != null) {
            map?.isMyLocationEnabled = activity?.isLocationPermissionGranted() ?: false
        } else {
            (childFragmentManager.findFragmentByTag(MAP_TAG) as? SupportMapFragment)?.let {
                progress?.show()
                it.getMapAsync(this)
            } ?: run {
                progress?.dismiss()
                activity?.showNeutralDialog(
                    R.drawable.ic_error_outline, R.string.generic_error_title, R.string.generic_error_message,
                    buttonText = R.string.ok_button
                ) { _, _ ->
                    Timber.tag(TAG).e("No map fragment found")
                    navigateBack()
                }
            }
        }
    }

    /**
     * The network fix is preferred and GPS is the fallback, each read only if its provider exists.
     * For example, if the network gives null and GPS has a fix, the GPS fix is used; if neither
     * has one, the manual address dialog opens.
     */
    private fun retrieveStartingPosition() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            val networkProvider = if (getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } else {
                null
            }
            val lastKnownLocation = networkProvider ?: if (getProvider(LocationManager.GPS_PROVIDER) != null) {
                getLastKnownLocation(LocationManager.GPS_PROVIDER)
            } else {
                null
            }
            (lastKnownLocation?.let {
                onPositionReady(LatLng(it.latitude, it.longitude))
                // The let yields a non-null Unit when a fix exists, so the run branch handles only
                // the no-fix case.
                Unit
            })
                ?: run {
                    queryManualAddress()
                }
        }
    }

    /**
     * Both available providers feed the same listener, each with a minimum time of 0 and a minimum
     * distance of 500 m.
     */
    private fun addPositionListener() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            if (getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    LOCATION_UPDATE_DISTANCE_INTERVAL,
                    locationListener
                )
            }
            if (getProvider(LocationManager.GPS_PROVIDER) != null) {
                requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    LOCATION_UPDATE_DISTANCE_INTERVAL,
                    locationListener
                )
            }
        }
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Pager swiping and tab taps work only when the sheet is fully expanded, not when half
            // expanded.
            val allowTabsAction = newState == BottomSheetBehavior.STATE_EXPANDED
            if (newState == BottomSheetBehavior.STATE_EXPANDED ||
                newState == BottomSheetBehavior.STATE_HIDDEN ||
                newState == BottomSheetBehavior.STATE_HALF_EXPANDED
            ) {
                lastState = newState
                isHideRequested = false
            }
            viewPager?.isUserInputEnabled = allowTabsAction
            tabLayout?.also {
                for (i in 0 until it.tabCount) {
                    it.getTabAt(i)?.view?.isEnabled = allowTabsAction
                }
            }
            // Example: the sheet is expanded, the user drags it down, settling arrives with no
            // hide request, so after 10 ms the sheet is set to half expanded and subclasses are
            // told half expanded at once. After goBack, the flag is set and the sheet goes on to
            // hidden.
            val previousState = lastState
            // When leaving the expanded state, settle on half expanded instead, unless the code
            // asked to hide the sheet
            if (BottomSheetBehavior.STATE_SETTLING == newState &&
                !isHideRequested &&
                previousState != null &&
                BottomSheetBehavior.STATE_EXPANDED == previousState
            ) {
                handler.postDelayed(
                    {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    },
                    10
                )
                onStateChanged(BottomSheetBehavior.STATE_HALF_EXPANDED)
            } else {
                onStateChanged(newState)
            }
            // Reaching hidden clears the selection and the route.
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                dismissInfoContentWindow()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Example: an offset of 0.5 gives 32 - 16 = 16, an offset of 1 gives 0, and an offset
            // of 0 or below, between hidden and half expanded, keeps 32.
            val cornerRadius = if (slideOffset > 0) {
                INFO_CORNER_RADIUS - (INFO_CORNER_RADIUS * slideOffset)
            } else {
                INFO_CORNER_RADIUS
            }
            // A new drawable is built on each slide event, with the same color used for fill and
            // stroke.
            val shapeModel = MaterialShapeDrawable().apply {
                shapeAppearanceModel = shapeAppearanceModel
                    .toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                    .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
                    .build()
            }
            ColorStateList.valueOf(ContextCompat.getColor(bottomSheet.context, R.color.info_window_content_background)).apply {
                shapeModel.fillColor = this
                shapeModel.strokeColor = this
            }
            infoToolbarContainer?.background = shapeModel
            onSlide(slideOffset)
        }
    }

    /**
     * Sends each fix to onPositionUpdated; the provider callbacks only log.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onPositionUpdated(LatLng(location.latitude, location.longitude))
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
            Timber.tag(TAG).d("Provider $provider status changed to $status")
        }

        override fun onProviderEnabled(provider: String) {
            Timber.tag(TAG).d("Provider $provider enabled")
        }

        override fun onProviderDisabled(provider: String) {
            Timber.tag(TAG).d("Provider $provider disabled")
        }
    }

}
