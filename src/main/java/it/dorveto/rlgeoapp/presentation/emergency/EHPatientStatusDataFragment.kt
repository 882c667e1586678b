/*
 * Shows one emergency hospital patient's status by observing the shared view model's patientStatus
 * LiveData. Each Response becomes a progress indicator, a dialog, or a fully filled screen. A
 * Success sets the priority badge, the status text, the dates and the three service blocks. The
 * swipe gesture and the error dialog's retry both go through refresh(), which takes the id from
 * the current Success or else from the stored patientId. The binding exists only from
 * onViewCreated to onDestroyView, and the activity's refresh button is turned on and off over that
 * same span.
 */
package it.dorveto.rlgeoapp.presentation.emergency

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusDataBinding
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.EmergencyHospitalPatientServiceType
import it.dorveto.rlgeoapp.exceptions.DataDisclosureException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.loadFromUrl
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.toVisibleDate
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import java.util.Locale
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * Uses the base fragment's progress, updateTitle and navigateBack. It also overrides the base
 * fragment's identity-error and auth-state hooks so they act through the shared view model.
 */
class EHPatientStatusDataFragment : BaseProtectedFragment(R.layout.fragment_eh_patient_status_data) {

    companion object {
        /**
         * Class.toString() adds a "class " prefix to the qualified name, and that full text is
         * used as the Timber tag for the unknown-service log.
         */
        val TAG = EHPatientStatusDataFragment::class.java.toString()
        /**
         * Added after a service label, separated by a space, when that service reports itself
         * completed.
         */
        private const val SERVICE_COMPLETED_TEXT = "✓"

        /**
         * Takes no arguments, because the patient to show is whatever the activity-shared view
         * model already holds or later loads.
         */
        fun newInstance() = EHPatientStatusDataFragment()
    }

    /**
     * Stays null until onViewCreated. Every use goes through ?., so hooks called before then do
     * nothing.
     */
    private var emergencyHospitalPatientStatusViewModel: EmergencyHospitalPatientStatusViewModel? = null
    /**
     * Holds the views from onViewCreated until onDestroyView clears it. The observer and other
     * callbacks read it with ?., so they never touch views after release.
     */
    private var binding: FragmentEhPatientStatusDataBinding? = null
    // The id of the last status shown, so a retry after a failed refresh asks for it again.
    private var patientId: String? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.emergency_patient_status_data_title)
        updateTitle(title)
        (activity as? EmergencyHospitalPatientStatusActivity)?.toggleRefreshButton(true)

        // Koin's shared view model is scoped to the activity, so it may already hold a status
        // loaded elsewhere. LiveData hands that current value to the observer as soon as it is
        // registered.
        emergencyHospitalPatientStatusViewModel = getSharedViewModel<EmergencyHospitalPatientStatusViewModel>()

        val fragmentBinding = FragmentEhPatientStatusDataBinding.bind(view)
        // The swipe spinner is not stopped here. The Loading branch turns it off and shows the
        // progress dialog instead.
        fragmentBinding.viewRefresher.setOnRefreshListener { this.refresh() }

        binding = fragmentBinding

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed. A recreated
        // view receives the latest value again and redraws it.
        emergencyHospitalPatientStatusViewModel?.apply {
            patientStatus.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> {
                        // Only one loading indicator is visible at a time: the swipe spinner is
                        // switched off before the progress dialog appears.
                        binding?.viewRefresher?.isRefreshing = false
                        progress?.show()
                    }
                    is Response.Error -> {
                        // The checks run in order: missing consent first, then HTTP 404, then
                        // everything else. Only the last case offers a retry; the first two can
                        // only go back.
                        if (it.exception is DataDisclosureException) {
                            activity?.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.emergency_patient_status_no_consent_error_title,
                                R.string.emergency_patient_status_no_consent_error_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ -> navigateBack() }
                            )
                        } else if ((it.networkError as? NetworkError.HttpError)?.httpCode == 404) {
                            activity?.showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.emergency_patient_status_not_found_error_title,
                                R.string.emergency_patient_status_not_found_error_message,
                                buttonText = R.string.ok_button,
                                callback = { _, _ -> navigateBack() }
                            )
                        } else {
                            // At this point the LiveData value is an Error, so the retry's
                            // refresh() falls back to patientId. Before any Success has been shown
                            // it does nothing.
                            activity?.showErrorDialog(
                                positiveAction = { _, _ -> this@EHPatientStatusDataFragment.refresh() },
                                negativeAction = { _, _ -> navigateBack() })
                        }

                        // Reached by every error branch, so the progress dialog is dismissed
                        // whichever dialog was shown.
                        progress?.dismiss()
                    }
                    is Response.Success -> {
                        // privacySettings is read once here and not observed. If it is not yet a
                        // Success, privacy is null and the logo is left as it was.
                        val privacy = privacySettings.value.let { response ->
                            if (response is Response.Success) {
                                response.data
                            } else {
                                null
                            }
                        }

                        val patient = it.data
                        // Stored before any view is touched, so a later failed refresh can still
                        // retry this patient.
                        patientId = patient.id

                        binding?.apply {
                            // The hospital id and ".png" are added directly to logoUrl with no
                            // separator. For example, "logos/" with id "17" gives "logos/17.png".
                            // A failed load shows the placeholder drawable.
                            privacy?.logoUrl?.also { url ->
                                logo.loadFromUrl(
                                    url = "$url${patient.emergencyHospitalId}.png",
                                    fallback = R.drawable.emergency_hospital_patient_status_placeholder
                                )
                            }

                            patientCode.apply {
                                text = patient.priority.code
                                // The code is trimmed only for matching; the untrimmed code is
                                // what gets displayed. "1" to "4" pick red, yellow, cyan and green
                                // with white text. Any other value, blank included, gets the white
                                // badge with black text.
                                when (patient.priority.code.trim()) {
                                    "1" -> {
                                        background = ContextCompat.getDrawable(context, R.drawable.emergency_hospital_code_red)
                                        setTextColor(Color.WHITE)
                                    }
                                    "2" -> {
                                        background = ContextCompat.getDrawable(context, R.drawable.emergency_hospital_code_yellow)
                                        setTextColor(Color.WHITE)
                                    }
                                    "3" -> {
                                        background = ContextCompat.getDrawable(context, R.drawable.emergency_hospital_code_cyan)
                                        setTextColor(Color.WHITE)
                                    }
                                    "4" -> {
                                        background = ContextCompat.getDrawable(context, R.drawable.emergency_hospital_code_green)
                                        setTextColor(Color.WHITE)
                                    }
                                    else -> {
                                        background = ContextCompat.getDrawable(context, R.drawable.emergency_hospital_code_white)
                                        setTextColor(Color.BLACK)
                                    }
                                }
                            }

                            // The badge shows the priority code, and this label shows the priority
                            // name next to it.
                            patientCodeLabel.text = patient.priority.name

                            // When an end date exists, the text is the first non-blank of
                            // discharge, then defaultDischarge, then the fallback string.
                            // Otherwise a non-blank pendingDischarge wins, shown under a non-blank
                            // discharge: discharge "A" and pending "B" give "A\nB". After that
                            // comes status, then the fallback. The result is uppercased in the
                            // default locale.
                            patientStatus.text = with(patient) {
                                // A null endDate counts as no end, and so does a time of zero or
                                // less.
                                if ((endDate?.time ?: 0) > 0) {
                                    when {
                                        discharge.isNotBlank() -> discharge
                                        defaultDischarge.isNotBlank() -> defaultDischarge
                                        else -> getString(R.string.emergency_hospital_patient_status_fallback)
                                    }
                                } else {
                                    when {
                                        pendingDischarge.isNotBlank() -> listOfNotNull(
                                            if (discharge.isBlank()) null else discharge,
                                            pendingDischarge
                                        ).joinToString("\n")
                                        status.isNotBlank() -> status
                                        else -> getString(R.string.emergency_hospital_patient_status_fallback)
                                    }
                                }.uppercase(Locale.getDefault())
                            }

                            // The start date is always shown; unlike the other dates it has no
                            // visibility check.
                            patientStart.text = patient.startDate.toVisibleDate()

                            // Uses the same end test as the status text above, so the end row
                            // appears exactly when the discharge wording is used.
                            if ((patient.endDate?.time ?: 0) > 0) {
                                patientEndContainer.visibility = View.VISIBLE
                                patientEnd.text = patient.endDate?.toVisibleDate()
                            } else {
                                patientEndContainer.visibility = View.GONE
                            }

                            triageDate.apply {
                                // triageDate is read without ?. here, unlike the other dates. The
                                // same time > 0 rule hides the label and the value together, and
                                // the text is cleared so an earlier patient's date does not
                                // linger.
                                if (patient.triageDate.time > 0) {
                                    triageDateLabel.visibility = View.VISIBLE
                                    visibility = View.VISIBLE
                                    text = patient.triageDate.toVisibleDate()
                                } else {
                                    triageDateLabel.visibility = View.GONE
                                    visibility = View.GONE
                                    text = null
                                }
                            }

                            nursingDate.apply {
                                if ((patient.nursingDate?.time ?: 0) > 0) {
                                    nursingDateLabel.visibility = View.VISIBLE
                                    visibility = View.VISIBLE
                                    text = patient.nursingDate?.toVisibleDate()
                                } else {
                                    nursingDateLabel.visibility = View.GONE
                                    visibility = View.GONE
                                    text = null
                                }
                            }

                            examinationDate.apply {
                                if ((patient.examinationDate?.time ?: 0) > 0) {
                                    examinationDateLabel.visibility = View.VISIBLE
                                    visibility = View.VISIBLE
                                    text = patient.examinationDate?.toVisibleDate()
                                } else {
                                    examinationDateLabel.visibility = View.GONE
                                    visibility = View.GONE
                                    text = null
                                }
                            }

                            observationDate.apply {
                                if ((patient.observationDate?.time ?: 0) > 0) {
                                    observationDateLabel.visibility = View.VISIBLE
                                    visibility = View.VISIBLE
                                    text = patient.observationDate?.toVisibleDate()
                                } else {
                                    observationDateLabel.visibility = View.GONE
                                    visibility = View.GONE
                                    text = null
                                }
                            }

                            // Containers are made visible here and labels gain the check mark.
                            // Both are reset first, so a service that drops to zero requests on
                            // refresh does not keep its previous state on screen.
                            laboratoryContainer.visibility = View.GONE
                            laboratoryLabel.text = getString(R.string.emergency_hospital_patient_service_laboratory)
                            imagingContainer.visibility = View.GONE
                            imagingLabel.text = getString(R.string.emergency_hospital_patient_service_imaging)
                            counselingContainer.visibility = View.GONE
                            counselingLabel.text = getString(R.string.emergency_hospital_patient_service_counseling)
                            // If a type appears more than once, the last entry with requested
                            // above zero sets the counts. A check mark added by an earlier entry
                            // stays in place.
                            patient.services.forEach {
                                when (it.type) {
                                    EmergencyHospitalPatientServiceType.LABORATORY -> {
                                        // When requested is zero or less, the block stays hidden
                                        // and its count views keep their old numbers, but they are
                                        // not visible.
                                        if (it.requested > 0) {
                                            laboratoryContainer.visibility = View.VISIBLE
                                            // The check mark is added only when the service's
                                            // isCompleted() returns true; otherwise the plain
                                            // label from the reset above stays.
                                            if (it.isCompleted()) {
                                                laboratoryLabel.text = "${getString(R.string.emergency_hospital_patient_service_laboratory)} $SERVICE_COMPLETED_TEXT"
                                            }
                                            laboratoryRequested.text = it.requested.toString()
                                            laboratoryExecuted.text = it.executed.toString()
                                            laboratoryRead.text = it.read.toString()
                                        }
                                    }
                                    EmergencyHospitalPatientServiceType.IMAGING -> {
                                        if (it.requested > 0) {
                                            imagingContainer.visibility = View.VISIBLE
                                            if (it.isCompleted()) {
                                                imagingLabel.text = "${getString(R.string.emergency_hospital_patient_service_imaging)} $SERVICE_COMPLETED_TEXT"
                                            }
                                            imagingRequested.text = it.requested.toString()
                                            imagingExecuted.text = it.executed.toString()
                                            imagingRead.text = it.read.toString()
                                        }
                                    }
                                    EmergencyHospitalPatientServiceType.COUNSELING -> {
                                        if (it.requested > 0) {
                                            counselingContainer.visibility = View.VISIBLE
                                            if (it.isCompleted()) {
                                                counselingLabel.text = "${getString(R.string.emergency_hospital_patient_service_counseling)} $SERVICE_COMPLETED_TEXT"
                                            }
                                            counselingRequested.text = it.requested.toString()
                                            counselingExecuted.text = it.executed.toString()
                                            counselingRead.text = it.read.toString()
                                        }
                                    }
                                    else -> {
                                        // Unknown services are only logged
                                        Timber.tag(TAG).d("Unknown service ${it.type}")
                                    }
                                }
                            }
                        }

                        progress?.dismiss()
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    /**
     * The activity's refresh button is turned off while the activity is still reachable, before
     * the binding is released.
     */
    override fun onDestroyView() {
        (activity as? EmergencyHospitalPatientStatusActivity)?.toggleRefreshButton(false)
        // Releasing the binding lets the views be collected. Any later callback that reaches this
        // fragment finds null and skips its view work.
        binding = null
        super.onDestroyView()
    }

    /**
     * The coroutine runs in the view's lifecycle scope, so it is cancelled if the view is
     * destroyed first. The forced-logout signal is set before the logout request is made.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            emergencyHospitalPatientStatusViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    /**
     * Passes the auth state and cipher on to the view model. Before onViewCreated the view model
     * is null, so nothing is saved and nothing is thrown here.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        emergencyHospitalPatientStatusViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Re-fetches the status shown: the id of the current Success or, after a failed refresh, of
     * the last status shown. Before any status has been shown there is no id, so the call does
     * nothing.
     */
    fun refresh() {
        val response = emergencyHospitalPatientStatusViewModel?.patientStatus?.value
        // A current Success takes priority over the stored id. The two differ only if the LiveData
        // holds a Success this observer has not yet drawn.
        val id = (response as? Response.Success)?.data?.id ?: patientId
        if (id != null) {
            // The fetch waits until the view lifecycle is at least RESUMED and is cancelled with
            // the view. The new Loading, Error or Success then reaches the observer above.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                emergencyHospitalPatientStatusViewModel?.getPatientStatus(id)
            }
        }
    }
}
