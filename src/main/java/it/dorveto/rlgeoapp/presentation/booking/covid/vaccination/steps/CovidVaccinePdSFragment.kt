/*
 * Lets the user choose a vaccination point of service (PdS) from a searchable list or a clustered
 * map. It also shows the selected point in a bottom sheet with its route. onViewCreated wires the
 * widgets and observers, then obtains a position from a location permission, the last known fix or
 * a typed address, and asks the shared view model to loadPdS. Each successful pdSList response is
 * stored whole in pdsList. filterPdS derives the list rows from it, and updateMapMarkers derives
 * the map markers from it. Tapping a marker opens the sheet through updateInfoWindowContent and
 * requests directions; dismissInfoContentWindow undoes both. The fields currentPosition,
 * selectedAslId, currentCovidVaccinePdS, bottomSheetActive, userCameraGesture and mapLoaded are
 * shared by these paths and decide when the camera is refitted.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.maps.android.clustering.ClusterManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccinePdsBinding
import it.dorveto.rlgeoapp.domain.models.AslFilter
import it.dorveto.rlgeoapp.domain.models.CovidVaccinePdS
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidPdSType
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.EmptyCovidVaccineSlotException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.asDistance
import it.dorveto.rlgeoapp.extensions.asTravelTime
import it.dorveto.rlgeoapp.extensions.isLocationPermissionGranted
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineActivity
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.utilities.PdSClusterRenderer
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.maps.common.ManualAddressFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * The fragment implements the adapter, search and map callbacks itself, so it registers `this`
 * directly as each listener instead of creating wrapper objects.
 */
class CovidVaccinePdSFragment : BaseProtectedFragment(R.layout.fragment_covid_vaccine_pds), CovidVaccinePdSAdapter.CovidPdSListener, SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener {

    companion object {
        @JvmStatic
        fun newInstance() = CovidVaccinePdSFragment()

        val TAG = CovidVaccinePdSFragment::class.java.toString()

        /**
         * Request code for the location permission prompt, matched again in
         * onRequestPermissionsResult.
         */
        private const val POSITION_PERMISSION_REQUEST_CODE = 1
        /**
         * Delay in milliseconds between the last search keystroke and the debounced filter pass.
         */
        private const val SEARCH_SUBMIT_DELAY = 1_000L
        /**
         * Minimum distance in metres between location updates; the time interval is passed as 0,
         * so only distance throttles updates.
         */
        private const val LOCATION_UPDATE_DISTANCE_INTERVAL = 500f
        private const val POLYLINE_WIDTH = 12f
        /**
         * Padding in pixels kept around the fitted bounds when the camera is animated.
         */
        private const val CAMERA_PADDING = 100
        /**
         * Tag used to look up the SupportMapFragment in childFragmentManager.
         */
        private const val MAP_TAG = "map"
    }

    /**
     * Hiding the sheet, by drag or in code, clears the selection and route through
     * dismissInfoContentWindow. That method only sets HIDDEN when the state differs, so this
     * callback cannot loop.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                dismissInfoContentWindow()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A fresh drawable with 32-pixel rounded top corners is built on every slide event and
            // set as the toolbar background.
            MaterialShapeDrawable().apply {
                shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, 32f)
                    .setTopRightCorner(CornerFamily.ROUNDED, 32f)
                    .build()

                ColorStateList.valueOf(
                    ContextCompat.getColor(bottomSheet.context, R.color.info_window_content_background)
                ).run {
                    fillColor = this
                    strokeColor = this
                }

                // The binding is null after onDestroyView, so a late slide event does nothing.
                binding?.bottomSheet?.infoWindowContentAppToolbar?.background = this
            }
        }
    }

    /**
     * Registered by addPositionListener and removed in onPause; every fix is forwarded to
     * onPositionUpdated, and status changes are only logged.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onPositionUpdated(LatLng(location.latitude, location.longitude))
        }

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

    /**
     * Set in onViewCreated and cleared in onDestroyView; every view access goes through safe calls
     * because callbacks can arrive after the view is gone.
     */
    private var binding: FragmentCovidVaccinePdsBinding? = null

    /**
     * Obtained as a shared view model, so selection, patient data and PdS results are shared with
     * the hosting activity's other steps.
     */
    internal var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    /**
     * Posted by onQueryTextChange. It filters only if a query change is still pending, because
     * filterPdS clears pendingQuery and removes this runnable when something else has already
     * filtered.
     */
    private val searchSubmit: Runnable = Runnable {
        if (null != pendingQuery) {
            // reset position
            currentListViewPosition = 0
            filterPdS()
        }

        pendingQuery = null
    }

    /**
     * Null means no typed change is waiting for the debounced filter.
     */
    private var pendingQuery: String? = null

    /**
     * The full, unfiltered list from the last successful response; list rows, markers, type
     * buttons and ASL entries are all derived from it.
     */
    private var pdsList: List<CovidVaccinePdS> = listOf()
    /**
     * Null means the user has made no choice yet, so the patient's own ASL is tried next; the
     * "all" entry has an empty id and disables ASL filtering.
     */
    private var selectedAslId: String? = null

    private var pdSAdapter: CovidVaccinePdSAdapter? = null

    private var bottomSheetBehavior: BottomSheetBehavior<CoordinatorLayout>? = null
    /**
     * True while the bottom sheet shows a PdS; it stops applyBounds from moving the camera away
     * from the selected marker.
     */
    private var bottomSheetActive = false

    /**
     * Set once the user moves the camera; from then on applyBounds no longer refits automatically,
     * until onDestroyView resets it.
     */
    private var userCameraGesture = false

    /**
     * Comes from the device, a geocoded manual address, or is null when the user declines; it is
     * added to the bounds and is required before directions are requested.
     */
    internal var currentPosition: LatLng? = null
    /**
     * Set just before a typed address is geocoded, so that only that geocoding result triggers
     * loadPdS in the location observer.
     */
    private var locationRequested = false

    /**
     * The PdS shown in the bottom sheet; updateMapMarkers uses it to decide whether to keep the
     * route or close the sheet.
     */
    private var currentCovidVaccinePdS: CovidVaccinePdS? = null

    /**
     * First fully visible row, restored after each submitList; reset to 0 whenever a new filter or
     * reload changes the result.
     */
    internal var currentListViewPosition: Int? = null

    private var map: GoogleMap? = null
    /**
     * Set in onMapLoaded; applyBounds does nothing before this, because bounds cannot be animated
     * onto a map that is not laid out.
     */
    private var mapLoaded = false
    private var polyline: Polyline? = null

    /**
     * Created once in onMapReady and kept, like map, across view recreation; it is only emptied in
     * onDestroyView.
     */
    private var clusterManager: ClusterManager<CovidVaccinePdS>? = null

    /**
     * Wires the search bar, swipe refresh, list/map switch, list, filters and bottom sheet, then
     * registers observers. The next step depends on whether the map field survived: on first
     * creation it obtains a position; on recreation it reloads PdS with the known position.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any PdS chosen earlier is cleared, so entering this step always starts with no
        // selection.
        bookingCovidVaccineViewModel = getSharedViewModel<BookingCovidVaccineViewModel>()
        bookingCovidVaccineViewModel?.clearSelectedPdS()

        // set toolbar title
        updateTitle(getString(R.string.covid_vaccine_pds_step_title))

        // Null when hosted by another activity, in which case the refresh button call is skipped.
        val bookingActivity = if (activity is BookingCovidVaccineActivity) {
            (activity as BookingCovidVaccineActivity)
        } else {
            null
        }

        // The activity's refresh button is shown for this step and hidden again in onDestroyView.
        bookingActivity?.toggleRefreshPdSButton(true)

        binding = FragmentCovidVaccinePdsBinding.bind(view)

        binding?.apply {
            // search bar
            searchBar.apply {
                setOnQueryTextListener(this@CovidVaccinePdSFragment)

                // Pressing the search icon filters at once with the current query text, starting
                // again from the top row.
                setOnSearchClickListener {
                    query.run {
                        if (null != this && null != this.toString()) {
                            // reset position
                            currentListViewPosition = 0
                            filterPdS()
                        }
                    }
                }
            }

            // Pull-to-refresh reloads through the view model; the spinner is stopped when the
            // Loading response arrives.
            pdSListSwipeContainer.setOnRefreshListener { refreshPdSList() }

            viewSwitcherButton.setSafeOnClickListener {
                // Toggles the map container. On the first show the map is requested asynchronously
                // and onMapReady places the markers; later shows only refit the camera to the
                // available points.
                pdSMapContainer.visibility = if (View.VISIBLE == pdSMapContainer.visibility) View.GONE else View.VISIBLE
                if (View.VISIBLE == pdSMapContainer.visibility) {
                    if (null == map) {
                        childFragmentManager.findFragmentByTag(MAP_TAG)
                            ?.run { this as? SupportMapFragment }
                            ?.run { getMapAsync(this@CovidVaccinePdSFragment) }
                    } else {
                        // Passes the same set that updateMapMarkers puts on the map: available
                        // slots with both coordinates.
                        applyBounds(
                                pdsList.filter { it.latitude != null && it.longitude != null && it.slotAvailable }
                            )
                    }

                    // The button shows the icon of the other view, so the list icon appears while
                    // the map is visible.
                    viewSwitcherButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_format_list_bulleted, null))
                    viewSwitcherButton.contentDescription = getString(R.string.desc_switch_list)
                } else {
                    viewSwitcherButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_map, null))
                    viewSwitcherButton.contentDescription = getString(R.string.desc_switch_map)
                }
            }

            pdSList.run {
                // Kept in a local so the scroll listener can read the first visible row from the
                // same manager.
                val linearLayoutManager = LinearLayoutManager(context)
                pdSAdapter = CovidVaccinePdSAdapter(this@CovidVaccinePdSFragment)

                layoutManager = linearLayoutManager
                // Starts empty; rows arrive with the first successful response through filterPdS.
                pdSAdapter?.submitList(listOf())
                adapter = pdSAdapter

                addOnScrollListener( object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // Records the row so filterPdS can scroll back to it after the list is
                        // resubmitted.
                        currentListViewPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                } )
            }

            // Only checking events trigger a filter pass; unchecking events are ignored.
            pdSTypeFilter.addOnButtonCheckedListener { _, _, isChecked ->
                if (isChecked) {
                    filterPdS()
                }
            }

            // Picking an ASL entry stores its id, where the "all" entry's empty id means no
            // filter, and refilters from the top. An entry that is not an AslFilter stores null.
            aslFilter.setOnItemClickListener { _, _, position, _ ->
                selectedAslId = (aslFilter.adapter.getItem(position) as? AslFilter)?.id
                // reset position
                currentListViewPosition = 0
                filterPdS()
            }
        }.also {
            binding = it
        }


        binding?.run {
            // late binding because binding is used
            val optionalBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet.root)

            optionalBottomSheetBehavior.apply {
                isHideable = true
                skipCollapsed = true
                isFitToContents = true
                state = BottomSheetBehavior.STATE_HIDDEN

                addBottomSheetCallback(bottomSheetCallback)
            }
        }?.also {
            bottomSheetBehavior = it
        }

        // observers
        registerObservers()

        // A null map means this fragment instance has not shown a map yet, so a position must be
        // obtained. Otherwise the view was recreated, and PdS are reloaded with the existing
        // position while the old route and markers are dropped.
        if (null == map) {
            activity?.apply {
                if (!isLocationPermissionGranted()) {
                    // Without permission, the user is asked for fine and coarse location; the
                    // answer comes back under POSITION_PERMISSION_REQUEST_CODE.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), POSITION_PERMISSION_REQUEST_CODE
                    )
                } else {
                    // Either loads PdS with the last known fix or opens the manual address dialog;
                    // updates are subscribed afterwards in either case.
                    retrieveLocation()
                    addPositionListener()
                }
            }

            (childFragmentManager.findFragmentByTag(MAP_TAG) as? SupportMapFragment)
                ?.getMapAsync(this@CovidVaccinePdSFragment)
        } else {
            bookingCovidVaccineViewModel?.apply {
                val patient = (patientInfo.value as? Response.Success)?.data
                val campaignList = patient?.campaignIdList ?: listOf()

                // When patient info is not a Success, an empty campaign list and an empty id are
                // sent.
                loadPdS(campaignList, currentPosition, patient?.id ?: "")
            }

            // The polyline belonged to the previous view's selection, which onDestroyView already
            // cleared.
            polyline?.remove()
            polyline = null

            // Markers are emptied here and rebuilt by the pdSList observer once the reload
            // succeeds.
            clusterManager?.apply {
                clearItems()
                cluster()
            }
        }
    }

    /**
     * Permission may have changed while paused, so the my-location layer is re-synced and the
     * listener removed in onPause is registered again.
     */
    override fun onResume() {
        super.onResume()

        val hasPermission = activity?.isLocationPermissionGranted() ?: false
        map?.apply {
            isMyLocationEnabled = hasPermission
        }

        // re-add location listener
        if (hasPermission) {
            addPositionListener()
        }
    }

    /**
     * Location updates stop while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()

        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            removeUpdates(locationListener)
        }
    }

    /**
     * Resets only view-bound state. map, clusterManager, pdsList and currentPosition are kept, so
     * the next onViewCreated takes the reload branch.
     */
    override fun onDestroyView() {
        (activity as? BookingCovidVaccineActivity)?.toggleRefreshPdSButton(false)

        binding = null

        polyline?.remove()
        polyline = null

        clusterManager?.apply {
            clearItems()
            cluster()
        }

        bottomSheetActive = false

        currentCovidVaccinePdS = null

        userCameraGesture = false

        super.onDestroyView()
    }

    /**
     * A grant enables the my-location layer and fetches a position. A refusal shows a
     * non-cancelable dialog to retry, to type an address, or to continue without a position.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (POSITION_PERMISSION_REQUEST_CODE == requestCode) {
            // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION in the
            // requested order.
            if (permissions.isNotEmpty() && grantResults.isNotEmpty() && PackageManager.PERMISSION_GRANTED == grantResults.first()) {
                map?.apply {
                    isMyLocationEnabled = true
                }

                retrieveLocation()

                addPositionListener()
            } else {
                activity?.run {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.position_permission_title)
                        .setMessage(R.string.position_permission_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.retry_button) { _, _ ->
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                ), POSITION_PERMISSION_REQUEST_CODE
                            )
                        }
                        .setNegativeButton(R.string.insert_button) { _, _ ->
                            queryManualAddress()
                        }
                        .setNeutralButton(R.string.cancel_button) { _, _ ->
                            currentPosition = null

                            // Continuing without a position clears currentPosition and loads PdS
                            // with null as the position.
                            bookingCovidVaccineViewModel?.apply {
                                (patientInfo.value as? Response.Success)?.data?.let { patient ->
                                    loadPdS(patient.campaignIdList, currentPosition, patient.id)
                                }
                            }
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Request code 1 is the one given to ManualAddressFragment in queryManualAddress. The address
     * is read from the "location" extra, and missing data yields null, which loads without a
     * position.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (1 == requestCode) {
            onAddressReceived(data?.getStringExtra("location"))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Submitting filters at once; filterPdS also cancels any debounced pass still waiting.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (null != query) {
            // reset position
            currentListViewPosition = 0
            filterPdS()
        }

        return true
    }

    /**
     * Each keystroke restarts the timer. Typing "abc" quickly gives one filter pass about 1000 ms
     * after "c", not three.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        handler.removeCallbacks(searchSubmit)

        pendingQuery = newText
        handler.postDelayed(searchSubmit, SEARCH_SUBMIT_DELAY)

        return true
    }

    /**
     * The dialog is hosted in childFragmentManager, so it belongs to this fragment.
     */
    override fun onDoctorsListRequested(covidVaccinePdS: CovidVaccinePdS) {
        // show dialog of doctor information
        DoctorsDialogFragment.newInstance(covidVaccinePdS).show(
                childFragmentManager, DoctorsDialogFragment.TAG
        )
    }

    /**
     * Any type other than COVID_CENTER needs a confirmation first: proceeding selects the PdS, and
     * cancelling clears the selection. Covid centers are selected directly.
     */
    override fun onCovidPdSSelected(covidVaccinePdS: CovidVaccinePdS) {
        if (CovidPdSType.COVID_CENTER != covidVaccinePdS.type) {
            // show drug store information before confirming
            dialog = activity?.showErrorDialog(R.string.covid_vaccine_pds_drug_store_title,
                R.string.covid_vaccine_pds_drug_store_message, R.string.proceed_button, R.string.cancel_button, false,
                { _, _ ->
                    bookingCovidVaccineViewModel?.selectPdS(covidVaccinePdS)
                },
                { _, _ ->
                    bookingCovidVaccineViewModel?.clearSelectedPdS()
                })
        } else {
            // handle scheduling
            bookingCovidVaccineViewModel?.selectPdS(covidVaccinePdS)
        }
    }

    // from OnMapReadyCallback

    override fun onMapReady(googleMap: GoogleMap) {
        // Configures gestures and controls, attaches the cluster manager and this fragment's
        // listeners, then draws markers for any list that is already loaded.
        map = googleMap.apply {
            mapType = GoogleMap.MAP_TYPE_NORMAL

            uiSettings.apply {
                isZoomGesturesEnabled = true
                isZoomControlsEnabled = false

                isTiltGesturesEnabled = true

                isScrollGesturesEnabled = true

                isRotateGesturesEnabled = true

                isCompassEnabled = true
                isMapToolbarEnabled = false
            }

            // The my-location layer is enabled only with permission; the Maps SDK throws a
            // SecurityException otherwise.
            val hasPermission = activity?.isLocationPermissionGranted() ?: false
            isMyLocationEnabled = hasPermission

            // init cluster manager
            if (null == clusterManager) {
                activity?.run {
                    ClusterManager<CovidVaccinePdS>(this, googleMap).also {
                        setOnMarkerClickListener(it)
                        setOnCameraIdleListener(it)

                        val clusterRenderer = PdSClusterRenderer(this, googleMap, it)
                        it.setRenderer(clusterRenderer)

                        // Returning false leaves the click unconsumed, so the map's default marker
                        // behaviour still runs after the sheet is filled.
                        it.setOnClusterItemClickListener { item ->
                            updateInfoWindowContent(item)

                            false
                        }

                        // Tapping a cluster closes any open sheet.
                        it.setOnClusterClickListener {
                            dismissInfoContentWindow()

                            false
                        }
                    }
                }?.also {
                    clusterManager = it
                }
            }

            setOnMapClickListener(this@CovidVaccinePdSFragment)
            setOnCameraMoveStartedListener(this@CovidVaccinePdSFragment)

            setOnMapLoadedCallback(this@CovidVaccinePdSFragment)
        }

        // Shows markers from a list that may have arrived before the map was ready.
        updateMapMarkers()
    }

    // from OnMapLoadedCallback

    override fun onMapLoaded() {
        // From here on applyBounds is allowed to move the camera.
        mapLoaded = true

        applyBounds()
    }

    // from OnMapClickListener

    override fun onMapClick(latLng: LatLng) {
        // Tapping empty map clears the selection and hides the sheet.
        dismissInfoContentWindow()
    }

    // from OnCameraMoveStartedListener

    override fun onCameraMoveStarted(reason: Int) {
        // The animations started by applyBounds report REASON_DEVELOPER_ANIMATION and are ignored.
        // Every other reason counts as user interaction and stops automatic refitting.
        if (GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION != reason) {
            userCameraGesture = true
        }
    }

    // from BaseProtectedFragment

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Launched in the view lifecycle scope: the forced logout is signalled before the logout
        // is requested.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.apply {
                signalForcedLogout(true)

                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        // Storage of the encrypted auth state is left entirely to the view model.
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    // local methods

    fun canGoBack(): Boolean = bottomSheetBehavior?.run {
        // True whenever the sheet is not hidden; with no behaviour set up yet the answer is false.
        BottomSheetBehavior.STATE_HIDDEN != this.state
    } ?: false

    fun goBack() {
        // Going back from this step only closes the sheet and clears the selection.
        dismissInfoContentWindow()
    }

    /**
     * Reloads PdS for the patient's campaigns at the current position, which may be null; nothing
     * happens unless patient info is a Success.
     */
    fun refreshPdSList() {
        // reset position
        currentListViewPosition = 0

        bookingCovidVaccineViewModel?.apply {
            (patientInfo.value as? Response.Success)?.data?.let { patient ->
                loadPdS(patient.campaignIdList, currentPosition, patient.id)
            }
        }
    }

    private fun onPositionUpdated(position: LatLng) {
        // Every fix is stored, and the view model recomputes distances for the loaded list;
        // nothing is recomputed while the list is still empty.
        currentPosition = position

        // update PdS distances
        if (pdsList.isNotEmpty()) {
            bookingCovidVaccineViewModel?.updateDistance(pdsList, position)
        }
    }

    @Suppress("CascadeIf") // for readability
    private fun registerObservers() {
        bookingCovidVaccineViewModel?.apply {
            // patient information
            patientInfo.observe(viewLifecycleOwner) { }

            // static address
            location.observe(viewLifecycleOwner) { position ->
                currentPosition = position

                if (locationRequested) {
                    locationRequested = false

                    (patientInfo.value as? Response.Success)?.data?.apply {
                        loadPdS(this.campaignIdList, position, this.id)
                    }
                }
            }

            // pds list
            pdSList.observe(viewLifecycleOwner) { response ->
                response?.run {
                    // Loading stops the swipe spinner, shows progress, and empties the ASL
                    // dropdown, list and markers until the new data arrives.
                    if (response is Response.Loading) {
                        binding?.pdSListSwipeContainer?.isRefreshing = false

                        progress?.show()

                        binding?.aslFilter?.run {
                            setAdapter(null)
                        }

                        pdSAdapter?.run {
                            submitList(listOf())
                        }

                        clusterManager?.apply {
                            clearItems()
                            cluster()
                        }
                    } else if (response is Response.Error) {
                        // Errors are checked in order. An INVALID_CAMPAIGN code in the HTTP error
                        // body closes the activity, as does an EmptyCovidVaccineSlotException;
                        // anything else offers a retry or an exit.
                        val networkError = response.networkError as? NetworkError.HttpError

                        val cupError =
                            networkError?.data
                        val errors = cupError?.errors
                        // The first error whose code equals INVALID_CAMPAIGN.value is taken; a
                        // non-HTTP error gives null here.
                        val invalidCampaignError = errors?.firstOrNull { error ->
                            (CovidVaccineAvailability.INVALID_CAMPAIGN.value == error.code)
                        }

                        if (null != invalidCampaignError) {
                            activity?.run {
                                showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.covid_vaccine_invalid_campaign_title,
                                    R.string.covid_vaccine_invalid_campaign_message,
                                    buttonText = R.string.ok_button,
                                    cancelable = false
                                ) { _, _ ->
                                    finish()
                                }
                            }

                        } else if (response.exception is EmptyCovidVaccineSlotException) {
                            // no available pds found
                            dialog = activity?.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.covid_vaccine_no_available_slot_title,
                                R.string.covid_vaccine_no_available_slot_message,
                                buttonText = R.string.cancel_button,
                                cancelable = false
                            ) { _, _ ->
                                activity?.finish()
                            }
                        } else {
                            // Retrying reloads with the current position and the patient's
                            // campaigns; the negative action closes the activity.
                            dialog = activity?.showErrorDialog(
                                positiveAction = { _, _ ->
                                    (patientInfo.value as? Response.Success)?.data?.let { patient ->
                                        loadPdS(patient.campaignIdList, currentPosition, patient.id)
                                    }
                                },
                                negativeAction = { _, _ ->
                                    activity?.finish()
                                }
                            )
                        }

                        progress?.dismiss()
                    } else if (response is Response.Success) {
                        // store pds list
                        pdsList = response.data

                        // Only points with available slots count towards which type buttons are
                        // offered.
                        val filteredPdSList = pdsList.filter { it.slotAvailable }

                        binding?.run {
                            val hasDrugStore = filteredPdSList.any { it.type == CovidPdSType.DRUG_STORE }
                            val hasPdS = filteredPdSList.any { it.type == CovidPdSType.COVID_CENTER }
                            val hasUCP = filteredPdSList.any { it.type == CovidPdSType.UCP }

                            // The type selector is shown only when at least two types are present.
                            // With drug stores and UCPs but no centers, it shows two buttons and
                            // hides the center button. With a single type the container is gone,
                            // and filterPdS then skips type filtering.
                            if (listOf(hasDrugStore, hasPdS, hasUCP).filter { it }.size >= 2) {
                                pdsTypeFilterContainer.visibility = View.VISIBLE

                                pdSTypeDrugStore.apply {
                                    visibility = if (hasDrugStore) View.VISIBLE else View.GONE
                                    isEnabled = hasDrugStore
                                    isClickable = hasDrugStore
                                }

                                pdSTypePdS.apply {
                                    visibility = if (hasPdS) View.VISIBLE else View.GONE
                                    isEnabled = hasPdS
                                    isClickable = hasPdS
                                }

                                pdSTypeUCP.apply {
                                    visibility = if (hasUCP) View.VISIBLE else View.GONE
                                    isEnabled = hasUCP
                                    isClickable = hasUCP
                                }
                            } else {
                                pdsTypeFilterContainer.visibility = View.GONE

                                pdSTypeDrugStore.apply {
                                    visibility = if (hasDrugStore) View.VISIBLE else View.GONE
                                    isEnabled = false
                                    isClickable = false
                                }

                                pdSTypePdS.apply {
                                    visibility = if (hasPdS) View.VISIBLE else View.GONE
                                    isEnabled = false
                                    isClickable = false
                                }

                                pdSTypeUCP.apply {
                                    visibility = if (hasUCP) View.VISIBLE else View.GONE
                                    isEnabled = false
                                    isClickable = false
                                }
                            }
                        }


                        // ASL entries are built from the whole list, including points without
                        // slots. Blank ids or names are skipped, duplicates are removed, and an
                        // "all" entry with an empty id is added before sorting by name.
                        activity?.let { fragmentActivity ->
                            val allAslFilter = AslFilter.CREATOR.run {
                                AslFilter("", getString(R.string.covid_vaccine_pds_filter_asl_all))
                            }
                            // The patient's own ASL is the default when the user has not chosen
                            // one.
                            val targetAsl = ((patientInfo.value as? Response.Success)?.data?.aslId ?: "")

                            binding?.aslFilter?.run {
                                val aslAdapter = pdsList
                                    .filter { it.aslId.isNotBlank() && it.asl.isNotBlank() }
                                    .map { pdS -> AslFilter(pdS.aslId, pdS.asl) }
                                    .distinct()
                                    .plus(allAslFilter)
                                    .sortedBy { it.name }
                                    .run {
                                        val adapter = ArrayAdapter(
                                            fragmentActivity,
                                            R.layout.asl_filter_item,
                                            this
                                        )

                                        setAdapter(adapter)

                                        this
                                    }

                                // The user's choice wins, then the patient's ASL. If neither
                                // appears in the entries, selectedAslId becomes null and "all" is
                                // shown. Example: no choice, patient ASL "X", and "X" present
                                // gives selectedAslId "X", so filterPdS limits the rows to "X".
                                val currentFilter = selectedAslId ?: targetAsl
                                val selectedFilter = aslAdapter.firstOrNull { it.id == currentFilter }
                                selectedAslId = selectedFilter?.id
                                setText(selectedFilter?.name ?: allAslFilter.name, false)
                            }
                        }

                        // filter PdS list
                        filterPdS()

                        // update map markers
                        updateMapMarkers()

                        progress?.dismiss()
                    }
                }
            }

            // directions

            directions.observe(viewLifecycleOwner) { response ->
                polyline?.remove()
                // Each emission first removes the old route. Loading leaves it removed, Error
                // hides the distance row, and Success shows distance and time and draws the new
                // route.
                polyline = null

                if (null != response && response !is Response.Loading) {
                    if (response is Response.Error) {
                        Timber.tag(TAG).e(response.exception)

                        binding?.bottomSheet?.infoWindowContentDirectionsData?.visibility = View.GONE
                    } else if (response is Response.Success) {
                        binding?.bottomSheet?.run {
                            infoWindowContentDirectionsData.visibility = View.VISIBLE

                            infoWindowContentDistance.text = response.data.distance.asDistance()
                            infoWindowContentTravelTime.text = response.data.duration.asTravelTime()

                            // Null when the fragment is detached, in which case no route is drawn.
                            polyline = buildPolylineOptions(response.data.points)?.let { options ->
                                map?.addPolyline(options)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending debounce, then narrows pdsList step by step: available slots, search
     * text, type when the selector is visible, then ASL. The result is sorted by name and
     * submitted, and the saved scroll row is restored.
     */
    private fun filterPdS() {
        handler.removeCallbacks(searchSubmit)

        pendingQuery = null

        val filter = binding?.searchBar?.query?.toString() ?: ""

        // only available slots
        var filteredPdS = pdsList.filter { it.slotAvailable }

        // filter search
        if (filter.isNotBlank()) {
            // Search matches name, ASL name, address or the comma-joined doctor names, ignoring
            // case. A query such as "first last" therefore matches a doctor listed by that first
            // and last name.
            filteredPdS = filteredPdS.filter { pds ->
                (pds.name.contains(filter, ignoreCase = true) ||
                        pds.asl.contains(filter, ignoreCase = true) ||
                        pds.address.contains(filter, ignoreCase = true) ||
                        pds.doctorList.joinToString(",") { doctor ->
                            "${doctor.firstName} ${doctor.lastName}"
                        }.contains(filter, ignoreCase = true))
            }
        }

        // filter type
        filteredPdS = binding?.run {
            if (pdsTypeFilterContainer.visibility == View.VISIBLE) {
                // An id that matches no type button keeps every row, including the no-selection
                // case.
                when (pdSTypeFilter.checkedButtonId) {
                    R.id.pdSTypePdS -> {
                        filteredPdS.filter { it.type == CovidPdSType.COVID_CENTER }
                    }
                    R.id.pdSTypeDrugStore -> {
                        filteredPdS.filter { it.type == CovidPdSType.DRUG_STORE }
                    }
                    R.id.pdSTypeUCP -> {
                        filteredPdS.filter { it.type == CovidPdSType.UCP }
                    }
                    else -> {
                        filteredPdS
                    }
                }
            } else {
                filteredPdS
            }
        } ?: filteredPdS

        // filter ASL
        selectedAslId?.apply {
            // The "all" entry's empty id disables ASL filtering.
            if (isNotBlank()) {
                filteredPdS = filteredPdS.filter { pds -> pds.aslId == this }
            }
        }

        // The callback runs once the diff is committed. A saved row beyond the new size resets to
        // 0; for example row 12 with 5 results scrolls to the top.
        pdSAdapter?.submitList(filteredPdS.sortedBy { it.name }) {
            // reset position
            if ((currentListViewPosition ?: 0) >= filteredPdS.size) {
                currentListViewPosition = 0
            }

            binding?.pdSList?.scrollToPosition(currentListViewPosition ?: 0)
        }
    }

    @SuppressLint("MissingPermission") // callers check the location permission
    private fun retrieveLocation() {
        activity?.apply {
            (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
                val networkLocation =
                    if (null != getProvider(LocationManager.NETWORK_PROVIDER)) getLastKnownLocation(LocationManager.NETWORK_PROVIDER) else null

                val lastKnownLocation = networkLocation
                    ?: if (null != getProvider(LocationManager.GPS_PROVIDER)) getLastKnownLocation(LocationManager.GPS_PROVIDER) else null

                if (null != lastKnownLocation) {
                    currentPosition = LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)

                    bookingCovidVaccineViewModel?.apply {
                        val patient = (patientInfo.value as? Response.Success)?.data
                        // The elvis branch runs only when the view model is null, because apply
                        // returns its receiver.
                        loadPdS(patient?.campaignIdList ?: listOf(), LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude), patient?.id ?: "")
                    } ?: queryManualAddress()
                } else {
                    queryManualAddress()
                }
            }
        }
    }

    private fun onAddressReceived(address: String?) {
        address?.run {
            // A typed address is geocoded by the view model, and the flag makes the location
            // observer load PdS for the result.
            locationRequested = true
            bookingCovidVaccineViewModel?.apply {
                getLocation(this@run)
            }
        } ?: bookingCovidVaccineViewModel?.apply {
            val patient = (patientInfo.value as? Response.Success)?.data
            loadPdS(patient?.campaignIdList ?: listOf(), null, patient?.id ?: "")
        }
    }

    private fun queryManualAddress() {
        activity?.apply {
            ManualAddressFragment.newInstance().also {
                // Request code 1 routes the typed address back to onActivityResult of this
                // fragment.
                it.setTargetFragment(this@CovidVaccinePdSFragment, 1)
                it.show(supportFragmentManager, ManualAddressFragment.TAG)
            }
        }
    }

    /**
     * Replaces all markers with the available points that have coordinates. The route is kept only
     * if the selected PdS is still among them; otherwise the sheet is closed. The camera is then
     * refitted.
     */
    private fun updateMapMarkers() {
        // only available slots with coordinates
        val filteredPdSList = pdsList.filter { it.latitude != null && it.longitude != null && it.slotAvailable }

        clusterManager?.apply {
            clearItems()
            cluster()

            addItems(filteredPdSList)
            cluster()
        }

        // False when nothing is selected, which also closes any stale sheet below.
        val isSelected = filteredPdSList.contains(currentCovidVaccinePdS)

        // redraw the route of the still selected PdS
        polyline?.apply {
            // The existing route's points are reused to add a new polyline, so a surviving
            // selection keeps its drawn route without a new directions request.
            remove()

            if (isSelected) {
                polyline = buildPolylineOptions(points)?.let { options ->
                    map?.addPolyline(options)
                }
            }
        }

        if (!isSelected) {
            dismissInfoContentWindow()
        }

        applyBounds(filteredPdSList)
    }

    /**
     * Returns early unless the map is loaded and its container visible. Otherwise it builds bounds
     * from the position and the items, and animates only when the user has not moved the camera
     * and no sheet is open.
     */
    internal fun applyBounds(items: List<CovidVaccinePdS> =
                                pdsList.filter { it.latitude != null && it.longitude != null && it.slotAvailable }) {
        if (!mapLoaded || binding?.pdSMapContainer?.visibility != View.VISIBLE) {
            return
        }

        val boundsBuilder = LatLngBounds.builder()

        currentPosition?.apply {
            boundsBuilder.include(this)
        }

        items.forEach { item ->
            item.latitude?.let { latitude ->
                item.longitude?.let { longitude ->
                    boundsBuilder.include(LatLng(latitude, longitude))
                }
            }
        }

        if (!userCameraGesture && !bottomSheetActive) {
            // At least one point is required, because LatLngBounds.Builder.build throws when
            // nothing was included.
            if (null != currentPosition || items.isNotEmpty()) {
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        boundsBuilder.build(),
                        CAMERA_PADDING
                    )
                )
            }
        }
    }

    private fun updateInfoWindowContent(covidVaccinePdS: CovidVaccinePdS) {
        // Marks the sheet active so applyBounds stops refitting, and records the selection that
        // updateMapMarkers checks later.
        bottomSheetActive = true

        currentCovidVaccinePdS = covidVaccinePdS

        binding?.bottomSheet?.apply {
            infoWindowContentToolbar.apply {
                title = covidVaccinePdS.name
                subtitle = covidVaccinePdS.asl
            }

            infoWindowContentName.text = covidVaccinePdS.name

            infoWindowContentDescription.text = covidVaccinePdS.getDescription()

            infoWindowContentChoose.setSafeOnClickListener {
                onCovidPdSSelected(covidVaccinePdS)
            }

            // The doctors title and list appear only for a UCP that has doctors.
            infoWindowContentDoctorsTitle.visibility = if (CovidPdSType.UCP != covidVaccinePdS.type || covidVaccinePdS.doctorList.isEmpty()) View.GONE else View.VISIBLE

            infoWindowContentDoctorsScroll.run {
                // The same scroll view is reused for each selection, so it is rewound to the top.
                scrollY = 0
            }

            infoWindowContentDoctors.apply {
                visibility = if (CovidPdSType.UCP != covidVaccinePdS.type || covidVaccinePdS.doctorList.isEmpty()) View.GONE else View.VISIBLE

                // Each doctor becomes one line prefixed by "> ". trim removes the stray space when
                // one name part is empty.
                text = covidVaccinePdS.doctorList.joinToString("\n") { doctor ->
                    "> ${"${doctor.firstName} ${doctor.lastName}".trim()}"
                }
            }
        }

        bottomSheetBehavior?.apply {
            if (BottomSheetBehavior.STATE_HIDDEN == state) {
                // A hidden sheet opens half-expanded; a sheet that is already visible keeps its
                // current height.
                state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }

        // request directions only if current position is available
        currentPosition?.apply {
            // update directions
            bookingCovidVaccineViewModel?.getTrafficInformation(covidVaccinePdS, this)
        }
    }

    internal fun dismissInfoContentWindow() {
        // Clears the selection, cancels any directions request in flight, removes the route and
        // hides the sheet. Hiding calls this again through bottomSheetCallback, and that second
        // call stops because the state is already hidden.
        bottomSheetActive = false

        currentCovidVaccinePdS = null

        bookingCovidVaccineViewModel?.cancelDirectionsRequest()

        polyline?.remove()
        polyline = null

        bottomSheetBehavior?.apply {
            if (BottomSheetBehavior.STATE_HIDDEN != state) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    @SuppressLint("MissingPermission") // callers check the location permission
    private fun addPositionListener() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            // Subscribes each provider the device has, with time 0 and a 500-metre minimum
            // distance, to the same listener that onPause removes.
            if (null != getProvider(LocationManager.NETWORK_PROVIDER)) {
                requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, LOCATION_UPDATE_DISTANCE_INTERVAL, locationListener)
            }

            if (null != getProvider(LocationManager.GPS_PROVIDER)) {
                requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, LOCATION_UPDATE_DISTANCE_INTERVAL, locationListener)
            }
        }
    }

    /**
     * Returns null when no activity is attached, because the colour is resolved from it.
     */
    private fun buildPolylineOptions(points: List<LatLng>): PolylineOptions? = activity?.run {
        PolylineOptions()
            .addAll(points)
            .color(ContextCompat.getColor(this, R.color.polyline_color))
            .width(POLYLINE_WIDTH)
    }
}
