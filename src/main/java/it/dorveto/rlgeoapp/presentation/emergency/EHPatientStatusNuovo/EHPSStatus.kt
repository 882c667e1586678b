/*
 * Reads the visit uuid from the flow state, collects the patient status from the use case in the
 * view's lifecycle scope and fills the screen from each successful result. Loading states show
 * progress. An error opens either a dialog that only leaves the step or one that offers to retry
 * or leave, and the refresh button repeats the whole load. Two info buttons copy texts already on
 * screen into a dialog kept in the dialog field.
 */
package it.dorveto.rlgeoapp.presentation.emergency.EHPatientStatusNuovo

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textview.MaterialTextView
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.DialogStatusPsInfoBinding
import it.dorveto.rlgeoapp.databinding.DialogTriageInfoBinding
import it.dorveto.rlgeoapp.databinding.FragmentEhPatientStatusDataNuovoBinding
import it.dorveto.rlgeoapp.domain.models.EmergencyHospitalPatientStatus
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.EmergencyHospitalPatientServiceType
import it.dorveto.rlgeoapp.domain.usecases.EmergencyHospitalPatientUseCase
import it.dorveto.rlgeoapp.exceptions.DataDisclosureException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.toVisibleDate
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Last step of the patient-status flow: shows the status of the visit whose uuid EHPSScanner left
 * in the flow state under "uuid".
 */
class EHPSStatus : FrammentoDiFlusso() {

    /**
     * Resolved lazily through Koin on first use, which is the first load.
     */
    private val emergencyHospitalPatientUseCase by inject<EmergencyHospitalPatientUseCase>()

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses a null check, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentEhPatientStatusDataNuovoBinding? = null

    companion object {
        private const val TAG = "EHPSStatus"

        @JvmStatic
        fun newInstance(): EHPSStatus {
            return EHPSStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentEhPatientStatusDataNuovoBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegato.impostaTitoloFlusso(getString(R.string.emergency_patient_status_data_title))

        binding?.apply {
            buttonAggiornaInformazioni.setSafeOnClickListener { load() }
            textTriageClickable.setSafeOnClickListener { showTriageInfo() }
            iconInfo.setSafeOnClickListener { showStatusInfo() }
        }

        load()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun load() {
        // A missing uuid, or one not stored as a String, leaves the screen empty with no dialog.
        val uuid = delegato.stato["uuid"] as? String ?: return
        // Tied to the view's lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Each emission is handled in turn: success fills the views and then hides
                // progress, an error hides progress and then shows a dialog, and any other
                // response shows progress.
                emergencyHospitalPatientUseCase.getPatientStatus(uuid)
                    .collect { response ->
                        when (response) {
                            is Response.Success -> {
                                show(response.data)
                                progress?.dismiss()
                            }
                            is Response.Error -> {
                                progress?.dismiss()
                                showError(response)
                            }
                            else -> progress?.show()
                        }
                    }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen does not turn into an error
                // dialog.
                throw e
            } catch (e: Exception) {
                // An exception left after the use case's retries gets the retry dialog.
                Timber.tag(TAG).e(e)
                progress?.dismiss()
                activity?.showErrorDialog(
                    positiveAction = { _, _ -> load() },
                    negativeAction = { _, _ -> delegato.popFromStack() })
            }
        }
    }

    private fun showError(error: Response.Error<*>) {
        // As in EHPatientStatusDataFragment: no consent and an unknown code only leave the step.
        val (title, message) = when {
            // The consent check comes first, and then only HTTP 404 gets its own texts; anything
            // else, for instance HTTP 500 or a non-HTTP network error, falls through to the pair
            // of nulls.
            error.exception is DataDisclosureException ->
                R.string.emergency_patient_status_no_consent_error_title to R.string.emergency_patient_status_no_consent_error_message
            (error.networkError as? NetworkError.HttpError)?.httpCode == 404 ->
                R.string.emergency_patient_status_not_found_error_title to R.string.emergency_patient_status_not_found_error_message
            else -> null to null
        }
        // The neutral dialog has a single button that pops the step, while the error dialog offers
        // retry or leaving.
        if (title != null && message != null) {
            activity?.showNeutralDialog(
                R.drawable.ic_error_outline,
                title,
                message,
                buttonText = R.string.ok_button,
                callback = { _, _ -> delegato.popFromStack() }
            )
        } else {
            activity?.showErrorDialog(
                positiveAction = { _, _ -> load() },
                negativeAction = { _, _ -> delegato.popFromStack() })
        }
    }

    private fun show(patient: EmergencyHospitalPatientStatus) {
        binding?.apply {
            textAccettazioneValue.text = patient.startDate.toVisibleDate()

            textCodiceAccessoValue.apply {
                text = patient.priority.code
                // The code is trimmed before matching, so " 2" gets the yellow background; any
                // code other than 1 to 4, blank included, gets the white background with black
                // text.
                val (background, textColor) = when (patient.priority.code.trim()) {
                    "1" -> R.drawable.emergency_hospital_code_red to Color.WHITE
                    "2" -> R.drawable.emergency_hospital_code_yellow to Color.WHITE
                    "3" -> R.drawable.emergency_hospital_code_cyan to Color.WHITE
                    "4" -> R.drawable.emergency_hospital_code_green to Color.WHITE
                    else -> R.drawable.emergency_hospital_code_white to Color.BLACK
                }
                this.background = ContextCompat.getDrawable(context, background)
                setTextColor(textColor)
            }
            textCodiceAccessoDescrizione.text = patient.priority.name

            // An end date after the epoch marks the visit as over; a null or zero end date means
            // it is still in progress.
            val ended = (patient.endDate?.time ?: 0) > 0
            // The chosen text is upper-cased with the default locale before display.
            textPazienteAttualmenteValue.text = with(patient) {
                // For a finished visit the discharge text wins, then the default discharge, then
                // the fallback string.
                if (ended) {
                    when {
                        discharge.isNotBlank() -> discharge
                        defaultDischarge.isNotBlank() -> defaultDischarge
                        else -> getString(R.string.emergency_hospital_patient_status_fallback)
                    }
                } else {
                    when {
                        // For an ongoing visit a pending discharge is shown under any existing
                        // discharge: discharge A and pending B give A, a line break, then B.
                        pendingDischarge.isNotBlank() -> listOfNotNull(
                            if (discharge.isBlank()) null else discharge,
                            pendingDischarge
                        ).joinToString("\n")
                        status.isNotBlank() -> status
                        else -> getString(R.string.emergency_hospital_patient_status_fallback)
                    }
                }.uppercase(Locale.getDefault())
            }

            showDate(textInVisitaLabel, textInVisitaValue, patient.examinationDate)
            showDate(textRivalutazioneLabel, textRivalutazioneValue, patient.nursingDate)
            showDate(textUscitaLabel, textUscitaValue, patient.endDate)

            // One row per requested service: its name, then requested / executed / read.
            layoutEsamiContainer.removeAllViews()
            // The container is emptied just before this, so a refresh replaces the rows instead of
            // adding to them.
            patient.services.filter { it.requested > 0 }.forEach { service ->
                val name = getString(
                    when (service.type) {
                        // Each known type maps to its own label; any other type gets the
                        // unknown-service string.
                        EmergencyHospitalPatientServiceType.LABORATORY -> R.string.emergency_hospital_patient_service_laboratory
                        EmergencyHospitalPatientServiceType.IMAGING -> R.string.emergency_hospital_patient_service_imaging
                        EmergencyHospitalPatientServiceType.COUNSELING -> R.string.emergency_hospital_patient_service_counseling
                        else -> R.string.emergency_hospital_patient_service_unknown
                    }
                )
                layoutEsamiContainer.addView(MaterialTextView(layoutEsamiContainer.context).apply {
                    // With 2 executed, 3 requested and 1 read, the row reads "name 2/3 (1)";
                    // isCompleted adds a check mark.
                    text = "$name ${service.executed}/${service.requested} (${service.read})" +
                        if (service.isCompleted()) " ✓" else ""
                })
            }
            // The card is hidden when no service was requested, using the same filter as the rows.
            cardDettagliPermanenza.visibility = if (patient.services.any { it.requested > 0 }) View.VISIBLE else View.GONE
        }
    }

    /**
     * A date that is null or at epoch zero or earlier hides both the value and its label.
     */
    private fun showDate(label: View, value: MaterialTextView, date: Date?) {
        if ((date?.time ?: 0) > 0) {
            label.visibility = View.VISIBLE
            value.visibility = View.VISIBLE
            value.text = date?.toVisibleDate()
        } else {
            label.visibility = View.GONE
            value.visibility = View.GONE
            // The text is cleared too, so a later load that hides the row leaves no older date
            // behind.
            value.text = null
        }
    }

    private fun showTriageInfo() {
        val dialogBinding = DialogTriageInfoBinding.inflate(layoutInflater)
        // The dialog copies what the screen shows now, so before the first successful load it gets
        // the layout's initial texts.
        dialogBinding.textTriageTitle.text = binding?.textTriageClickable?.text
        dialogBinding.textDescription1.text = binding?.textCodiceAccessoDescrizione?.text
        showInfoDialog(dialogBinding.root, dialogBinding.buttonClose)
    }

    private fun showStatusInfo() {
        val dialogBinding = DialogStatusPsInfoBinding.inflate(layoutInflater)
        dialogBinding.textTitle.text = binding?.textPazienteAttualmenteLabel?.text
        // The current status text is added to a freshly inflated layout each time, so entries
        // never pile up across openings.
        dialogBinding.containerPatientStatus.addView(MaterialTextView(requireContext()).apply {
            text = binding?.textPazienteAttualmenteValue?.text
        })
        showInfoDialog(dialogBinding.root, dialogBinding.buttonClose)
    }

    private fun showInfoDialog(content: View, closeButton: View) {
        // Any dialog already held in the dialog field is dismissed first, so only one info dialog
        // shows at a time.
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext()).setView(content).create().also { created ->
            closeButton.setOnClickListener { created.dismiss() }
            created.show()
        }
    }
}
