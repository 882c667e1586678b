/*
 * Draws the pharmacies on the map and drives the info sheet for the selected one.
 * DrugStoreViewModel loads the list for the known position, geocodes typed addresses and fetches
 * routes; onViewCreated observes its three LiveData, and the MapFragment hooks overridden here
 * call back into it. setupMarkers redraws every marker from drugStoreList filtered by the stepper
 * radius and frames the camera, while updateInfoWindowContent fills the sheet and requests the
 * route for the current marker. Both bindings live only between onViewCreated and onDestroyView.
 */
package it.dorveto.rlgeoapp.presentation.maps.drugstore

import android.content.Intent
import android.net.Uri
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
import com.google.android.material.tabs.TabLayoutMediator
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.DrugStoreInfoWindowContentDataBinding
import it.dorveto.rlgeoapp.databinding.FragmentDrugStoreBinding
import it.dorveto.rlgeoapp.domain.models.DrugStore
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
import it.dorveto.rlgeoapp.presentation.maps.details.DrugStoreDetailFragment
import it.dorveto.rlgeoapp.presentation.maps.details.InfoWindowContentDetailsAdapter
import it.dorveto.rlgeoapp.presentation.stepper.Stepper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * Map of the pharmacies, with the same radius filter, info sheet and route as the other maps; the
 * sheet's details tab lists the services of the chosen pharmacy (DrugStoreDetailFragment).
 */
class DrugStoreFragment : MapFragment(R.layout.fragment_drug_store) {

    /**
     * Last successful list; radius changes and position updates reuse it instead of reloading.
     */
    private var drugStoreList: List<DrugStore> = emptyList()
    private var binding: FragmentDrugStoreBinding? = null
    /**
     * Content inflated into the sheet's details container by initializeInfoWindowComponents; null
     * before that and after onDestroyView.
     */
    private var infoWindowBinding: DrugStoreInfoWindowContentDataBinding? = null

    /**
     * Obtained from Koin in onViewCreated with this fragment as owner; null before that, so every
     * use goes through a null check.
     */
    var drugStoreViewModel: DrugStoreViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        drugStoreViewModel = getViewModel()
        val binding = FragmentDrugStoreBinding.bind(view)
        // Both kinds of update refilter the markers through onDistanceChanged and redraw the
        // circle; All is passed on as -1, the value setupMarkers treats as no limit.
        binding.stepper.init(25, 5, true, 50) {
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
        // Restores the radius saved by onSaveInstanceState under the same key.
        savedInstanceState?.also {
            binding.stepper.radius = it.getInt(DISTANCE_FILTER_PROGRESS_BUNDLE_KEY)
        }
        // Stored before initializeInfoWindowComponents runs, because the override reads binding to
        // find the details container; set later, infoWindowBinding would stay null and the sheet
        // buttons would get no listeners.
        this.binding = binding

        binding.drugStoreInfoView.also {
            initializeInfoWindowComponents(
                it.infoWindowContentAppToolbar,
                it.root,
                it.infoWindowContentToolbar,
                it.infoWindowContentTabLayout,
                it.infoWindowContentViewpager
            )
        }

        drugStoreViewModel?.also {
            // An error offers a retry, which reloads only when a position is known, or a way back;
            // a success stores the list, draws it and sets loaded, which onResume waits for.
            it.mapElementsList.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        progress?.dismiss()
                        activity?.showErrorDialog(
                            positiveAction = { _, _ ->
                                position?.also { position ->
                                    progress?.show()
                                    drugStoreViewModel?.loadMapElementsList(position)
                                }
                            },
                            negativeAction = { _, _ -> navigateBack() }
                        )
                    }
                    is Response.Success -> {
                        drugStoreList = response.data
                        setupMarkers(drugStoreList)
                        loaded.set(true)
                        progress?.dismiss()
                    }
                }
            }
            // The old route is removed on every response, Loading included, so no stale line stays
            // while a new request runs; a success shows distance and time and draws the new
            // points, an error only hides that row.
            it.directions.observe(viewLifecycleOwner) { response ->
                polyline?.remove()
                polyline = null
                when (response) {
                    is Response.Loading -> Unit
                    is Response.Error -> {
                        Timber.tag(TAG).e(response.exception)
                        infoWindowBinding?.infoWindowContentDirectionsData?.visibility = View.GONE
                    }
                    is Response.Success -> {
                        infoWindowBinding?.also { binding ->
                            binding.infoWindowContentDirectionsData.visibility = View.VISIBLE
                            binding.infoWindowContentDistance.text = response.data.distance.asDistance()
                            binding.infoWindowContentTravelTime.text = response.data.duration.asTravelTime()
                            polyline = buildPolylineOptions(response.data.points)?.let { options -> map?.addPolyline(options) }
                        }
                    }
                }
            }
            // Coordinates geocoded from an address given to onAddressReceived.
            it.location.observe(viewLifecycleOwner) { latLng ->
                onManualLocationReady(latLng)
            }
        }
        checkLocationPermission()
    }

    override fun onResume() {
        super.onResume()
        // The session is checked only once the list has loaded; the check runs on
        // Dispatchers.Default while this coroutine waits, and an invalid session flags a forced
        // logout before requesting it.
        if (loaded.get()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    async {
                        drugStoreViewModel?.also {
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.stepper?.also {
            // Read back in onViewCreated to restore the stepper.
            outState.putInt(DISTANCE_FILTER_PROGRESS_BUNDLE_KEY, it.radius)
        }
    }

    override fun onDestroyView() {
        // Bindings are dropped before the view goes, so late callbacks find null and skip their
        // view updates.
        infoWindowBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun onAddressReceived(address: String?) {
        val viewModel = drugStoreViewModel
        // Without an address or a view model the position is reported as unavailable straight
        // away.
        if (address != null && viewModel != null) {
            viewModel.getLocation(address)
        } else {
            onManualLocationReady(null)
        }
    }

    override fun onInitializationCompleted() {
        val pos = position
        // No position means no list to load: the user gets an error dialog whose only button
        // navigates back.
        if (pos != null && drugStoreViewModel != null) {
            drugStoreViewModel?.loadMapElementsList(pos)
        } else {
            progress?.dismiss()
            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.position_error_title,
                R.string.position_error_message
            ) { _, _ -> navigateBack() }
        }
    }

    override fun initializeInfoWindowComponents(
        container: AppBarLayout?,
        bottomSheet: View?,
        toolbar: MaterialToolbar?,
        tabLayout: TabLayout?,
        viewPager: ViewPager2?
    ) {
        super.initializeInfoWindowComponents(container, bottomSheet, toolbar, tabLayout, viewPager)
        // Inflated into and attached to the container, which exists only once binding is set.
        binding?.drugStoreInfoView?.infoWindowContentDetailsContainer?.also {
            infoWindowBinding = DrugStoreInfoWindowContentDataBinding.inflate(LayoutInflater.from(it.context), it, true)
        }
        infoWindowBinding?.also {
            // Each button reads currentMarker at tap time, acting on the pharmacy selected then
            // and doing nothing when the marker holds no DrugStore.
            it.infoWindowContentMap.setSafeOnClickListener {
                (currentMarker as? DrugStore)?.also { drugStore ->
                    activity?.openMap(drugStore.latitude, drugStore.longitude)
                }
            }
            it.infoWindowContentDirections.setSafeOnClickListener {
                (currentMarker as? DrugStore)?.also { drugStore ->
                    activity?.openNavigation(drugStore.latitude, drugStore.longitude)
                }
            }
            it.infoWindowContentCall.setSafeOnClickListener {
                (currentMarker as? DrugStore)?.also { drugStore -> startCall(drugStore.phoneNumber) }
            }
            it.infoWindowContentSendEmail.setSafeOnClickListener {
                (currentMarker as? DrugStore)?.also { drugStore ->
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${drugStore.email}")))
                }
            }
        }
    }

    /**
     * Runs for each selection: fills toolbar and sheet texts, builds a new one-page details pager
     * with its tab, and asks for the route when the position is known; a marker that holds no
     * DrugStore leaves everything as it was.
     */
    override fun updateInfoWindowContent() {
        (currentMarker as? DrugStore)?.also { drugStore ->
            binding?.drugStoreInfoView?.infoWindowContentToolbar?.also {
                it.title = drugStore.name
                it.subtitle = drugStore.shiftType
            }
            view?.also {
                infoWindowBinding?.also { binding ->
                    binding.infoWindowContentName.text = drugStore.name
                    binding.infoWindowContentDescription.text = drugStore.getDescription()
                    // A blank number or address hides its button and text.
                    val phoneNumberAvailable = drugStore.phoneNumber.isNotBlank()
                    binding.infoWindowContentCall.setVisibility(phoneNumberAvailable)
                    binding.infoWindowContentPhoneNumber.setVisibility(phoneNumberAvailable)
                    binding.infoWindowContentPhoneNumber.text = drugStore.phoneNumber
                    val emailAvailable = drugStore.email.isNotBlank()
                    binding.infoWindowContentSendEmail.setVisibility(emailAvailable)
                    binding.infoWindowContentEmail.setVisibility(emailAvailable)
                    binding.infoWindowContentEmail.text = drugStore.email
                }
            }
            // A fresh adapter and mediator each time, since the detail page belongs to one
            // pharmacy; DETAIL_TABS_HEADER needs one entry per page, here one.
            viewPager?.let {
                it.adapter = InfoWindowContentDetailsAdapter(
                    childFragmentManager,
                    lifecycle,
                    listOf(DrugStoreDetailFragment.newInstance(drugStore))
                )
                tabLayout?.also { tabLayout ->
                    TabLayoutMediator(tabLayout, it) { tab, position ->
                        tab.setText(DETAIL_TABS_HEADER[position])
                    }.attach()
                }
            }
            position?.also {
                // The answer arrives through the directions observer, which draws the route.
                drugStoreViewModel?.getTrafficInformation(drugStore, it)
            }
        }
    }

    /**
     * Redraws the markers from the kept list after MapFragment handles the change.
     */
    override fun onDistanceChanged(distance: Int) {
        super.onDistanceChanged(distance)
        setupMarkers(drugStoreList)
    }

    override fun onStateChanged(newState: Int) {
        super.onStateChanged(newState)
        // Closing the sheet stops the pending route request and removes its line.
        if (BottomSheetBehavior.STATE_HIDDEN == newState) {
            drugStoreViewModel?.cancelDirectionsRequest()
            polyline?.remove()
            polyline = null
        }
    }

    override fun onPositionUpdated(position: LatLng) {
        super.onPositionUpdated(position)
        // Before the first list arrives there is nothing to update.
        if (drugStoreList.isNotEmpty()) {
            drugStoreViewModel?.updateDistances(drugStoreList, position)
        }
    }

    override fun dismissInfoContentWindow() {
        super.dismissInfoContentWindow()
        // Also stops any route request for the dismissed pharmacy.
        drugStoreViewModel?.cancelDirectionsRequest()
    }

    private fun setupMarkers(drugStoreList: List<DrugStore>) {
        progress?.show()
        map?.clear()
        // Clearing the map drops the route line too, so it is drawn again from its points.
        polyline?.let {
            it.remove()
            polyline = buildPolylineOptions(it.points)?.let { options -> map?.addPolyline(options) }
        }
        // map.clear removed every marker, so the list is emptied to match and rebuilt below.
        markers.clear()
        // Example: radius 5000 keeps pharmacies whose distance is at most 5000.
        val radius = binding?.stepper?.radius ?: -1
        // -1 means no distance limit; pharmacies without coordinates can't be placed.
        val elementsList = drugStoreList.filter {
            it.latitude != null && it.longitude != null && (radius == -1 || it.distance <= radius)
        }
        val boundsBuilder = LatLngBounds.builder()
        // The position is included so the framed area holds the user as well as the markers.
        position?.also { boundsBuilder.include(it) }
        // With nothing to show, four points at the radius (25 degrees with no limit) frame the
        // area around the position.
        if (elementsList.isEmpty()) {
            // Example: radius 5000 gives 5000 / 111000 ≈ 0.045, added to and taken from the
            // latitude and the longitude.
            val offset = if (radius != -1) radius / 111000.toDouble() else 25.0
            position?.also { location ->
                boundsBuilder.include(LatLng(location.latitude + offset, location.longitude))
                boundsBuilder.include(LatLng(location.latitude - offset, location.longitude))
                boundsBuilder.include(LatLng(location.latitude, location.longitude + offset))
                boundsBuilder.include(LatLng(location.latitude, location.longitude - offset))
            }
        }
        // Markers need the activity for their icons and the map to draw on; without either nothing
        // is added and the camera stays.
        activity?.also { context ->
            map?.also { map ->
                elementsList.forEach { drugStore ->
                    val coordinate = LatLng(drugStore.latitude!!, drugStore.longitude!!)
                    // The filter above ensures both coordinates are non-null; the tag keeps the
                    // pharmacy on its marker.
                    map.addMarker(
                        MarkerOptions()
                            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
                            .icon(drugStore.getMarkerIcon(context))
                            .position(coordinate)
                    )?.also { marker ->
                        marker.tag = drugStore
                        markers.add(marker)
                    }
                    boundsBuilder.include(coordinate)
                }
                // LatLngBounds.Builder.build throws when no point was included, so the camera
                // moves only once the position or a marker was added, and not while
                // userCameraGesture is set.
                if (!userCameraGesture && (position != null || markers.isNotEmpty())) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), CAMERA_PADDING))
                    updateMapCircle(radius)
                }
            }
        }
        progress?.dismiss()
    }

    companion object {

        /**
         * Anchor fractions of the icon, measured from its top-left corner, that sit on the
         * coordinate; 0.5 centers it horizontally.
         */
        private const val MARKER_X_ANCHOR = 0.5f
        private const val MARKER_Y_ANCHOR = 0.8173f

        /**
         * One tab title per details page, indexed by the mediator's position.
         */
        private val DETAIL_TABS_HEADER = listOf(R.string.info_window_content_drug_store_details)

        val TAG: String = DrugStoreFragment::class.java.toString()

        @JvmStatic
        fun newInstance(): DrugStoreFragment = DrugStoreFragment()
    }
}
