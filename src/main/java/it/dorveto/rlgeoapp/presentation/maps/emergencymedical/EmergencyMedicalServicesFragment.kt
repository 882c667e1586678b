/*
 * Finds the user's city and then shows the emergency medical service for it, with its phone number
 * and a call button. onViewCreated registers observers on the view model's city and
 * emergencyMedicalService streams, then moves through Geocoder availability, location permission,
 * the last known position and a city lookup, which leads to a service lookup whose result fills
 * the views. Wherever one of these steps gives nothing usable, queryManualCity opens a dialog, and
 * the city typed there comes back through onActivityResult. The fields position, city and
 * emergencyMedicalService keep the latest results so that retry buttons and the call button can
 * reuse them.
 */
package it.dorveto.rlgeoapp.presentation.maps.emergencymedical

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentEmergencyMedicalServiceBinding
import it.dorveto.rlgeoapp.domain.models.EmergencyMedicalService
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.isLocationPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.startCall
import it.dorveto.rlgeoapp.presentation.common.BaseFragment
import it.dorveto.rlgeoapp.presentation.maps.common.ManualCityFragment

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.getViewModel

class EmergencyMedicalServicesFragment:
    BaseFragment(R.layout.fragment_emergency_medical_service) {

    /**
     * Set only by onPositionReady. The city-error retry button uses it to ask for the city of the
     * same position again, and opens manual entry while it is still null.
     */
    private var position: Location? = null
    /**
     * Cleared in onDestroyView. The success observer goes through binding?.also, so a result that
     * arrives with no binding changes no views.
     */
    private var binding: FragmentEmergencyMedicalServiceBinding? = null
    /**
     * Assigned only when a service with a non-blank city is shown. While it is null the call
     * button does nothing.
     */
    private var emergencyMedicalService: EmergencyMedicalService? = null
    private var emergencyMedicalServiceViewModel: EmergencyMedicalServiceViewModel? = null

    /**
     * Becomes true after the first service with a non-blank city arrives. Until then onResume
     * skips the session check.
     */
    private val loaded: AtomicBoolean = AtomicBoolean(false)

    /**
     * Comes from a successful city lookup or from manual entry, and is cleared when the service
     * result has a blank city. The empty-result message and the HTTP-error retry both read it.
     */
    private var city: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved before the observers below are registered, since every later use goes through a
        // null-safe call.
        emergencyMedicalServiceViewModel = getViewModel()
        val b = FragmentEmergencyMedicalServiceBinding.bind(view)
        b.emergencyMedicalServiceTouristInfo.run {
            // Makes the links in the HTML tourist-info string clickable instead of plain text.
            movementMethod = LinkMovementMethod()
            text = HtmlCompat.fromHtml(getString(R.string.emergency_medical_service_tourist_info), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        b.emergencyMedicalServiceCallButton.setSafeOnClickListener {
            // Before any service has loaded there is no number, so a tap does nothing.
            emergencyMedicalService?.run {
                startCall(phoneNumber)
            }
        }
        binding = b
        emergencyMedicalServiceViewModel?.run {
            // On Error, the retry button reuses the stored position, or opens manual entry if
            // there is none. Insert always opens manual entry, and Cancel finishes the activity.
            city.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Error -> {
                        progress?.dismiss()
                        activity?.run {
                            MaterialAlertDialogBuilder(this)
                                .setTitle(R.string.city_permission_title)
                                .setMessage(R.string.city_permission_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.retry_button) { _, _ ->
                                    this@EmergencyMedicalServicesFragment.position?.run {
                                        emergencyMedicalServiceViewModel?.retrieveCity(this)
                                    } ?: queryManualCity()
                                }
                                .setNegativeButton(R.string.insert_button) { _, _ ->
                                    queryManualCity()
                                }
                                .setNeutralButton(R.string.cancel_button) { _, _ ->
                                    ActivityCompat.finishAfterTransition(this)
                                }
                                .show()
                        }
                    }
                    is Response.Loading -> progress?.show()
                    is Response.Success -> {
                        // A blank city name is handled the same as no city and falls back to
                        // manual entry.
                        if (it.data.isBlank()) {
                            queryManualCity()
                        } else {
                            // The city is stored before the fetch so that the error dialogs below
                            // can show it and retry with it.
                            this@EmergencyMedicalServicesFragment.city = it.data
                            getEmergencyMedicalService(it.data)
                        }
                    }
                    else -> {
                    }
                }
            }

            emergencyMedicalService.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Error -> {
                        // Title and detail come only from an HTTP error body. For any other
                        // failure both are null and go to showErrorDialog that way.
                        val error = (it.networkError as? NetworkError.HttpError)?.data?.error
                        // An empty result means no service was found for the city. The message
                        // names that city, or an empty string if city is null, and lets the user
                        // type another one.
                        if (it.exception is EmptyResultException) {
                            progress?.dismiss()
                            activity?.run {
                                showErrorDialog(
                                    title = getString(R.string.emergency_medical_service_empty_result_title),
                                    message = getString(R.string.emergency_medical_service_empty_result_message, this@EmergencyMedicalServicesFragment.city.orEmpty()),
                                    positiveAction = { _,_ -> queryManualCity() },
                                    negativeAction = { _,_ ->
                                        progress?.dismiss()
                                        ActivityCompat.finishAfterTransition(this)
                                    }
                                )
                            }
                        } else {
                            progress?.dismiss()
                            activity?.run {
                                showErrorDialog(
                                    title = error?.title,
                                    message = error?.detail,
                                    positiveAction = { _,_ ->
                                        this@EmergencyMedicalServicesFragment.city?.run {
                                            emergencyMedicalServiceViewModel?.getEmergencyMedicalService(this)
                                        } ?: ActivityCompat.finishAfterTransition(this)
                                    },
                                    negativeAction = { _,_ ->
                                        progress?.dismiss()
                                        ActivityCompat.finishAfterTransition(this)
                                    }
                                )
                            }
                        }
                    }
                    is Response.Loading -> progress?.show()
                    is Response.Success -> {
                        progress?.dismiss()
                        // A success with a blank city cannot be shown. The city is reset so that
                        // later messages do not name a stale value.
                        if (it.data.city.isBlank()) {
                            this@EmergencyMedicalServicesFragment.city = null
                            queryManualCity()
                        } else {
                            // The flag is set even if binding is already null, while the service
                            // itself is stored only together with the views.
                            loaded.set(true)
                            binding?.also { itb ->
                                this@EmergencyMedicalServicesFragment.emergencyMedicalService = it.data
                                itb.emergencyMedicalServiceCity.text = it.data.city
                                itb.emergencyMedicalServicePhoneNumber.text = it.data.phoneNumber
                                itb.emergencyMedicalServiceCallButton.run {
                                    // For example, a phoneNumber of "" or "  " disables the
                                    // button, so startCall is never reached with a blank number.
                                    isEnabled = it.data.phoneNumber.isNotBlank()
                                    isClickable = it.data.phoneNumber.isNotBlank()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Without a Geocoder the permission request and location lookup are skipped entirely, and
        // the user types the city.
        if (Geocoder.isPresent()) {
            checkLocationPermission()
        } else {
            queryManualCity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 3 matches the target request code set in queryManualCity. A missing "city" extra
        // arrives as null and leads to the city-required dialog.
        when (requestCode) {
            // request code of the manual city dialog
            3 -> onManualCityReady(data?.getStringExtra("city"))
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            POSITION_PERMISSION_REQUEST_CODE -> {
                // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION, the
                // first permission in the request array.
                if (permissions.isNotEmpty()
                    && grantResults.isNotEmpty()
                    && grantResults.first() == PackageManager.PERMISSION_GRANTED) {

                    retrieveStartingPosition()
                } else {
                    // On denial, Retry asks for both permissions again and Insert switches to
                    // manual entry. Cancel leaves this screen.
                    activity?.run {
                        MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.position_permission_title)
                            .setMessage(R.string.position_permission_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.retry_button) { _, _ ->
                                this@EmergencyMedicalServicesFragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), POSITION_PERMISSION_REQUEST_CODE)
                            }
                            .setNegativeButton(R.string.insert_button) { _, _ ->
                                queryManualCity()
                            }
                            .setNeutralButton(R.string.cancel_button) { _, _ ->
                                progress?.dismiss()
                                navigateBack()
                            }.show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs only once a service has been shown. On an invalid session it signals a
        // forced logout and requests logout from the view model, off the main thread on
        // Dispatchers.Default.
        if (loaded.get()) {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                val session = withContext(Dispatchers.Default) {
                    async {
                        emergencyMedicalServiceViewModel?.run {
                            if (!isSessionValid()) {
                                signalForcedLogout(true)
                                requestLogout()
                                this
                            } else {
                                this
                            }
                        }
                    }
                }
                session.await()
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before the superclass call. The observers are bound to viewLifecycleOwner, so
        // they stop together with the view.
        binding = null
        super.onDestroyView()
    }

    private fun checkLocationPermission() {
        activity?.run {
            // If the permission is granted, the position is read at once. Otherwise the answer
            // arrives in onRequestPermissionsResult with POSITION_PERMISSION_REQUEST_CODE.
            if (isLocationPermissionGranted()) {
                retrieveStartingPosition()
            } else {
                this@EmergencyMedicalServicesFragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), POSITION_PERMISSION_REQUEST_CODE)
            }
        }
    }

    private fun retrieveStartingPosition() {
        (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.run {
            // The network provider's cached fix is tried first. GPS is used only when the network
            // provider is missing or has no cached fix, and if both give null the user types the
            // city. No fresh fix is requested.
            val startingPosition = (if (getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } else {
                null
            }) ?: if (getProvider(LocationManager.GPS_PROVIDER) != null) {
                getLastKnownLocation(LocationManager.GPS_PROVIDER)
            } else {
                null
            }
            if (startingPosition == null) {
                queryManualCity()
            } else {
                onPositionReady(startingPosition)
            }
        }
    }

    private fun queryManualCity() {
        activity?.run {
            ManualCityFragment.newInstance().run {
                // Request code 3 routes the typed city back through onActivityResult to
                // onManualCityReady.
                setTargetFragment(this@EmergencyMedicalServicesFragment, 3)
                show(supportFragmentManager, ManualCityFragment.TAG)
            }
        }
    }

    private fun onManualCityReady(city: String?) {
        // The city is stored even when it is null, which clears any earlier value.
        this.city = city
        // A null city, or a missing view model, shows a dialog that offers manual entry again or
        // finishes the activity.
        if (city == null || emergencyMedicalServiceViewModel == null) {
            activity?.run {
                showErrorDialog(
                    title = R.string.city_required_title,
                    message = R.string.city_required_message,
                    positiveButtonText = R.string.insert_button,
                    positiveAction = { _,_ -> queryManualCity() },
                    negativeAction = { _,_ -> ActivityCompat.finishAfterTransition(this) }
                )
            }
        } else {
            emergencyMedicalServiceViewModel?.getEmergencyMedicalService(city)
        }
    }

    private fun onPositionReady(position: Location) {
        // Kept so that the city-error retry can repeat the lookup without reading the location
        // again.
        this.position = position
        emergencyMedicalServiceViewModel?.retrieveCity(position)
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult. The manual-city dialog uses 3, so the two never
         * collide.
         */
        private const val POSITION_PERMISSION_REQUEST_CODE = 1

        @JvmStatic
        fun newInstance() = EmergencyMedicalServicesFragment()

        /**
         * Class.toString adds a "class " prefix to the qualified name, and this string is used as
         * is.
         */
        val TAG = EmergencyMedicalServicesFragment::class.java.toString()
    }
}
