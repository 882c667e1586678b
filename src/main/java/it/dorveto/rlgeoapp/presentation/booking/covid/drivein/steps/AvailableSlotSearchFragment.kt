/*
 * Runs the slot-search step of a drive-in booking. It reads the patient, prescription and optional
 * drive-in, then asks the shared view model for available slots. Without a drive-in, it first gets
 * a position from location permission, the last known location, or a typed address that the view
 * model turns into a location. It then fetches nearby drive-ins and queries slots for all of them.
 * LiveData observers react to each Response by showing or dismissing the shared progress dialog or
 * offering retry and exit dialogs. Tapping a slot opens a phone-number dialog, and its result
 * books the slot; a successful booking then sends a password for the stored process id.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.model.LatLng

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentDriveInAvailableSlotResearchBinding
import it.dorveto.rlgeoapp.domain.models.AvailableSlot
import it.dorveto.rlgeoapp.domain.models.AvailableSlotItem
import it.dorveto.rlgeoapp.domain.models.AvailableSlotTitle
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.AccessType
import it.dorveto.rlgeoapp.extensions.isLocationPermissionGranted
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import it.dorveto.rlgeoapp.presentation.maps.common.ManualAddressFragment

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import javax.crypto.Cipher

/**
 * Screen fragment that also acts as the adapter's click listener, so slot taps come back to
 * onAvailableSlotClicked.
 */
class AvailableSlotSearchFragment :
    BaseProtectedFragment(R.layout.fragment_drive_in_available_slot_research),
    AvailableSlotSearchAdapter.AvailableSlotClickListener {

    companion object {
        /**
         * Class.toString prefixes the qualified name with "class ", so the tag carries that
         * prefix.
         */
        val TAG: String = AvailableSlotSearchFragment::class.java.toString()

        /**
         * Argument keys share their string values with the saved-state keys below; onViewCreated
         * reads arguments first and saved state second.
         */
        private const val PATIENT_EXTRA_KEY = "patient"
        private const val PRESCRIPTION_EXTRA_KEY = "prescription"
        private const val DRIVE_IN_EXTRA_KEY = "drive_in"

        /**
         * Permission request code only; onActivityResult uses its own literal codes 1 and 2 for
         * the target-fragment dialogs.
         */
        private const val POSITION_PERMISSION_REQUEST_CODE = 1

        private const val PATIENT_BUNDLE_KEY = "patient"
        private const val PRESCRIPTION_BUNDLE_KEY = "prescription"
        private const val DRIVE_IN_BUNDLE_KEY = "drive_in"
        private const val DRIVE_IN_LIST_BUNDLE_KEY = "drive_in_list"
        private const val POSITION_BUNDLE_KEY = "position"
        private const val PROCESS_ID_BUNDLE_KEY = "process_id"

        /**
         * When driveIn is omitted its key is absent, so onViewCreated takes the location path
         * instead of querying one drive-in.
         */
        @JvmStatic
        fun newInstance(
            patient: Patient,
            prescription: Prescription,
            driveIn: DriveIn? = null
        ): AvailableSlotSearchFragment {
            val bundle = Bundle()
            val fragment = AvailableSlotSearchFragment()

            bundle.putParcelable(PATIENT_EXTRA_KEY, patient)
            bundle.putParcelable(PRESCRIPTION_EXTRA_KEY, prescription)
            driveIn?.let {
                bundle.putParcelable(DRIVE_IN_EXTRA_KEY, it)
            }

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Shared with the activity via getSharedViewModel and assigned in onViewCreated; it stays null
     * before that, so every use is null-safe.
     */
    internal var bookingDriveInViewModel: BookingDriveInViewModel? = null
    private var binding: FragmentDriveInAvailableSlotResearchBinding? = null
    /**
     * Created once with the fragment, so it outlives view recreation and is reattached to the new
     * RecyclerView in onViewCreated.
     */
    private var slotAdapter = AvailableSlotSearchAdapter(this)
    /**
     * Last full slot result, titles included; the filter listener always derives its lists from
     * this, never from the adapter's current list.
     */
    private var slotList: List<AvailableSlot> = listOf()

    internal var patient: Patient? = null
    internal var prescription: Prescription? = null
    internal var driveIn: DriveIn? = null
    /**
     * Drive-ins from the last successful list query; used for slot retries when driveIn is null,
     * and saved in the instance state.
     */
    internal var driveInList: ArrayList<DriveIn> = arrayListOf()
    internal var currentPosition: LatLng? = null
    /**
     * Gates the location observer so only an address geocoded at this fragment's request triggers
     * a drive-in query; a replayed or unrelated location value is ignored.
     */
    private var positionRequested = false
    /**
     * Comes from the slot result and is required by both book and the password step after booking.
     */
    private var processId: String? = null
    /**
     * Holds the tapped slot while the phone dialog is open, because the phone number arrives later
     * in onActivityResult.
     */
    private var chosenAvailableSlot: AvailableSlotItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle(getString(R.string.drive_in_booking_slot_search_step_title))

        bookingDriveInViewModel = getSharedViewModel<BookingDriveInViewModel>()

        val fragmentBinding = FragmentDriveInAvailableSlotResearchBinding.bind(view)

        with(fragmentBinding) {
            // Title rows pass both filters and items pass only for their access type: [Title,
            // Item(DRIVE_IN), Item(WALK_IN)] with walk-in checked becomes [Title, Item(WALK_IN)].
            filterType.setOnCheckedChangeListener { _, checkedId ->
                slotAdapter.submitList(
                    when (checkedId) {
                        filterDriveIn.id -> slotList.filter { it is AvailableSlotTitle || AccessType.DRIVE_IN == (it as? AvailableSlotItem)?.accessType }
                        filterWalkIn.id -> slotList.filter { it is AvailableSlotTitle || AccessType.WALK_IN == (it as? AvailableSlotItem)?.accessType }
                        else -> slotList
                    }
                )
            }
        }

        binding = fragmentBinding

        // Arguments take precedence; saved state is only consulted when the argument key is
        // missing.
        patient = arguments?.getParcelable(PATIENT_EXTRA_KEY)
            ?: savedInstanceState?.getParcelable(PATIENT_BUNDLE_KEY)
        prescription = arguments?.getParcelable(PRESCRIPTION_EXTRA_KEY)
            ?: savedInstanceState?.getParcelable(PRESCRIPTION_BUNDLE_KEY)
        driveIn = arguments?.getParcelable(DRIVE_IN_EXTRA_KEY)
            ?: savedInstanceState?.getParcelable(DRIVE_IN_BUNDLE_KEY)
        // The list, position and process id exist only in saved state, so a fresh instance starts
        // with an empty list and null position and id.
        driveInList = savedInstanceState?.getParcelableArrayList(DRIVE_IN_LIST_BUNDLE_KEY)
            ?: arrayListOf()
        currentPosition = savedInstanceState?.getParcelable(POSITION_BUNDLE_KEY)
        processId = savedInstanceState?.getString(PROCESS_ID_BUNDLE_KEY)

        bookingDriveInViewModel?.apply {
            availableSlotsData.observe(viewLifecycleOwner) {
                when (it) {
                    // Null values do nothing; the pair is just a branch value.
                    null -> Pair(Unit, Unit)
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        progress?.dismiss()

                        // Retry re-queries the single drive-in if one is still set, otherwise the
                        // remembered drive-in list, and only when patient and prescription are
                        // present.
                        activity?.showErrorDialog(
                            positiveAction = { _, _ ->
                                patient?.let { patient ->
                                    prescription?.let { prescription ->
                                        bookingDriveInViewModel?.getAvailableSlots(
                                            patient,
                                            prescription,
                                            driveIn?.let { driveIn -> listOf(driveIn) }
                                                ?: this@AvailableSlotSearchFragment.driveInList
                                        )
                                    }
                                }
                            },
                            negativeAction = { _, _ -> activity?.finishAfterTransition() }
                        )
                    }
                    is Response.Success -> {
                        // Slots and process id are stored before any dialog, so booking can use
                        // the id even though the list is shown later.
                        slotList = it.data.slots
                        processId = it.data.processId
                        // Matches when driveIn is non-null: an empty result for a chosen drive-in
                        // offers a wider search, which clears driveIn and restarts through
                        // retrieveLocation, the drive-in list and a new slot query.
                        if (slotList.isEmpty() && driveIn?.let { true } == true)
                            activity?.showErrorDialog(
                                title = R.string.empty_drive_in_slot_result_title,
                                message = R.string.empty_drive_in_slot_result_drive_in_message,
                                positiveButtonText = R.string.yes_button,
                                negativeButtonText = R.string.no_button,
                                positiveAction = { _, _ ->
                                    progress?.show()
                                    driveIn = null
                                    retrieveLocation()
                                },
                                negativeAction = { _, _ ->
                                    activity?.finishAfterTransition()
                                }
                            )
                        else if (slotList.isEmpty())
                            // With no chosen drive-in there is nothing wider to try, so the only
                            // action closes the activity.
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.empty_drive_in_slot_result_title,
                                message = R.string.empty_drive_in_slot_result_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    activity?.finishAfterTransition()
                                }
                            )
                        else {
                            // Submits the unfiltered list; the filter listener narrows it only on
                            // the next check change.
                            slotAdapter.submitList(slotList)
                            binding?.filterDriveIn?.apply {
                                // Each filter button is usable only when at least one item of its
                                // access type exists, e.g. all items walk-in leaves drive-in
                                // disabled.
                                val isDriveInAvailable =
                                    slotList.any { slot -> slot is AvailableSlotItem && AccessType.DRIVE_IN == slot.accessType }
                                isEnabled = isDriveInAvailable
                                isClickable = isDriveInAvailable
                            }
                            binding?.filterWalkIn?.apply {
                                val isWalkInAvailable =
                                    slotList.any { slot -> slot is AvailableSlotItem && AccessType.WALK_IN == slot.accessType }
                                isEnabled = isWalkInAvailable
                                isClickable = isWalkInAvailable
                            }
                        }

                        // Reached on every success branch, including the ones that open a dialog.
                        progress?.dismiss()
                    }
                }
            }
            // Inside apply the bare name is the view model's LiveData, so the fragment's own list
            // is reached through the qualified this.
            driveInList.observe(viewLifecycleOwner) {
                when (it) {
                    null -> Pair(Unit, Unit)
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        progress?.dismiss()

                        // Title and detail come from the HTTP error body when there is one; for
                        // other network errors both are passed as null.
                        activity?.showErrorDialog(
                            title = (it.networkError as? NetworkError.HttpError)?.let { ex -> ex.data?.error?.title },
                            message = (it.networkError as? NetworkError.HttpError)?.let { ex -> ex.data?.error?.detail },
                            positiveAction = { _, _ ->
                                bookingDriveInViewModel?.getDriveInList(currentPosition)
                            },
                            negativeAction = { _, _ -> activity?.finishAfterTransition() }
                        )
                    }
                    is Response.Success -> {
                        // Copied into a new ArrayList so it can be saved with
                        // putParcelableArrayList; the progress dialog stays up and is dismissed by
                        // the slot observer.
                        this@AvailableSlotSearchFragment.driveInList = ArrayList(it.data)
                        patient?.let { patient ->
                            prescription?.let { prescription ->
                                bookingDriveInViewModel?.getAvailableSlots(
                                    patient,
                                    prescription,
                                    it.data
                                )
                            }
                        }
                    }
                }
            }
            // Booking outcome; on success it chains into the password step, on error the user
            // stays on the list to pick again.
            bookedSlot.observe(viewLifecycleOwner) {
                when (it) {
                    null -> Pair(Unit, Unit)
                    is Response.Loading -> progress?.show()
                    is Response.Error -> {
                        activity?.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title = R.string.server_error_title,
                            message = R.string.server_error_message,
                            buttonText = R.string.ok_button,
                            callback = { _, _ -> }
                        )
                        progress?.dismiss()
                    }
                    is Response.Success -> {
                        // Without a process id there is no password to send, so only the progress
                        // dialog is closed.
                        processId?.let {
                            bookingDriveInViewModel?.sendPassword(it)
                        } ?: run { progress?.dismiss() }
                    }
                }
            }
            // Only reacts after onAddressReceived set the flag; the flag is cleared first so a
            // later emission of the same value does not query again.
            location.observe(viewLifecycleOwner) {
                if (positionRequested) {
                    positionRequested = false

                    currentPosition = it
                    bookingDriveInViewModel?.getDriveInList(currentPosition)
                }
            }
            // The password step only drives the progress dialog; success and error are handled
            // alike here.
            passwordSent.observe(viewLifecycleOwner) {
                when (it) {
                    null -> Pair(Unit, Unit)
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success,
                    is Response.Error -> {
                        progress?.dismiss()
                    }
                }
            }
        }

        // The adapter from construction is attached to the new view each time it is created.
        with(fragmentBinding.slotListContainer) {
            layoutManager = LinearLayoutManager(context)
            adapter = slotAdapter
        }

        // With a drive-in given, slots are queried for it alone and the method returns, skipping
        // the location path; if patient, prescription or view model is missing it falls through.
        driveIn?.let {
            patient?.let { p ->
                prescription?.let { pr ->
                    bookingDriveInViewModel?.run {
                        getAvailableSlots(p, pr, listOf(it))
                        return
                    }
                }
            }
        }

        // Requested on the fragment so the result reaches this fragment's
        // onRequestPermissionsResult with the matching code.
        activity?.run {
            if (!isLocationPermissionGranted()) {
                this@AvailableSlotSearchFragment.requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    POSITION_PERMISSION_REQUEST_CODE
                )
            } else {
                retrieveLocation()
            }
        }
    }

    /**
     * Only the first grant result counts, which is the fine-location one here: fine denied but
     * coarse granted is treated as denied.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            POSITION_PERMISSION_REQUEST_CODE -> {
                val isLocationPermissionGranted =
                    permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED

                if (isLocationPermissionGranted) {
                    retrieveLocation()
                } else {
                    // Refusal offers to ask again or to continue without a position, which queries
                    // drive-ins with a null position.
                    activity?.showErrorDialog(
                        title = R.string.position_permission_title,
                        message = R.string.position_permission_message,
                        positiveAction = { _, _ ->
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                ),
                                POSITION_PERMISSION_REQUEST_CODE
                            )
                        },
                        negativeAction = { _, _ ->
                            bookingDriveInViewModel?.getDriveInList(null)
                        }
                    )
                }
            }
        }
    }

    /**
     * Optional values are written only when set, matching the null-tolerant reads in
     * onViewCreated; the drive-in list is always written, even empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        patient?.let { outState.putParcelable(PATIENT_BUNDLE_KEY, it) }
        prescription?.let { outState.putParcelable(PRESCRIPTION_BUNDLE_KEY, it) }
        driveIn?.let { outState.putParcelable(DRIVE_IN_BUNDLE_KEY, it) }
        currentPosition?.let { outState.putParcelable(POSITION_BUNDLE_KEY, it) }
        processId?.let { outState.putString(PROCESS_ID_BUNDLE_KEY, it) }
        outState.putParcelableArrayList(DRIVE_IN_LIST_BUNDLE_KEY, driveInList)
    }

    /**
     * Keeps the shared progress dialog from staying on screen while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()

        progress?.dismiss()
    }

    /**
     * Clears the binding before the view is torn down so observers that run later find null
     * instead of stale views.
     */
    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    /**
     * Codes 1 and 2 match the target codes set for the address and phone dialogs; resultCode is
     * ignored, so a missing address extra reaches onAddressReceived as null.
     */
    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> onAddressReceived(data?.getStringExtra("location"))
            // Booking needs both the remembered slot and a non-null phone extra; otherwise nothing
            // happens.
            2 ->
                chosenAvailableSlot?.let {
                    data?.apply {
                        val phone = data.getStringExtra("phone_number")
                        phone?.let {
                            book(chosenAvailableSlot!!, phone)
                        }
                    }
                }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The slot is stored before the dialog opens because the phone number comes back
     * asynchronously through onActivityResult with code 2.
     */
    override fun onAvailableSlotClicked(availableSlotItem: AvailableSlotItem) {
        activity?.let {
            chosenAvailableSlot = availableSlotItem
            val fragment = PhoneNumberFragment.newInstance()
            fragment.setTargetFragment(this, 2)
            fragment.show(it.supportFragmentManager, PhoneNumberFragment.TAG)
        }
    }

    /**
     * Runs in the view's lifecycle scope, flagging the forced logout before requesting the logout
     * itself.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    /**
     * Persistence is delegated to the view model; nothing happens if it is not yet assigned.
     */
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        bookingDriveInViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Uses only cached fixes: network provider first, GPS second, each only if the provider
     * exists; with no fix it falls back to the manual address dialog.
     */
    internal fun retrieveLocation() {
        val locationManager: LocationManager? =
            activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        locationManager?.let {
            // Network position first, GPS as fallback
            val lastKnownLocation = (if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            else null)
                ?: if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null)
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                else null

            // A found fix is stored as the current position and immediately used to query nearby
            // drive-ins.
            lastKnownLocation?.let { location ->
                currentPosition = LatLng(location.latitude, location.longitude)
                bookingDriveInViewModel?.getDriveInList(
                    LatLng(location.latitude, location.longitude)
                )
            } ?: run {
                // The dialog answers through onActivityResult with code 1, which leads to
                // onAddressReceived.
                activity?.let {
                    with(ManualAddressFragment.newInstance()) {
                        setTargetFragment(
                            this@AvailableSlotSearchFragment,
                            1
                        )

                        show(it.supportFragmentManager, ManualAddressFragment.TAG)
                    }
                }
            }
        }
    }

    /**
     * A typed address is geocoded by the view model and continues in the location observer; with
     * no address, drive-ins are queried without a position.
     */
    fun onAddressReceived(address: String?) {
        address?.let {
            positionRequested = true
            bookingDriveInViewModel?.getLocation(it)
        } ?: run { bookingDriveInViewModel?.getDriveInList(null) }
    }

    /**
     * Books only when patient, prescription and process id are all set; if any is missing the call
     * does nothing.
     */
    private fun book(
        availableSlotItem: AvailableSlotItem,
        phoneNumber: String
    ) {
        patient?.let { p ->
            prescription?.let { pr ->
                processId?.let { pId ->
                    bookingDriveInViewModel?.bookSlot(
                        p,
                        pr,
                        availableSlotItem,
                        pId,
                        phoneNumber
                    )
                }
            }
        }
    }
}
