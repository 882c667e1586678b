/*
 * Runs a booking-flow step that reads CODE_39 barcodes from the camera and sorts each one into a
 * region code, a prescription number or a fiscal number. The barcode callback stores the codes and
 * keeps a running size total, and updateStatus turns those values into the continue button's state
 * and the progress indicator. On continue, the user may first enter a health card in a bottom
 * sheet. submit then writes the codes into the shared delegato.stato map and chains four API
 * calls, each started only after the previous one succeeds. The last call pushes the next screen.
 * The view binding exists only between onViewCreated and onDestroyView, so every UI access goes
 * through binding?.
 */
package it.dorveto.rlgeoapp.presentation.booking_nuovo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.StartBookingProcessBodyDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import it.dorveto.rlgeoapp.data.network.resultOf
import it.dorveto.rlgeoapp.databinding.FragmentScannerFragmentBinding
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.PRESCRIPTION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.REGION_CODE_SIZE
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.extensions.validateFiscalNumber
import it.dorveto.rlgeoapp.extensions.validatePrescriptionCode
import it.dorveto.rlgeoapp.extensions.validateRegionCode
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.ext.android.getKoin
import timber.log.Timber
import java.util.Locale

@OptIn(KoinInternalApi::class)
class ScannerFragment: FrammentoDiFlusso() {
    /**
     * Set at the end of onViewCreated and cleared in onDestroyView; while null, the scanner
     * callback's UI updates and the lifecycle calls do nothing.
     */
    private var binding: FragmentScannerFragmentBinding? = null

    /**
     * Each of these stays null until a barcode of its kind is accepted, and reset sets them back
     * to null; the continue button is enabled only when regionCode, prescriptionNumber and
     * fiscalNumber are all non-null.
     */
    protected var regionCode: String? = null
    protected var prescriptionNumber: String? = null
    protected var fiscalNumber: String? = null
    protected var personId: String? = null

    private var scannerBeepManager: BeepManager? = null

    /**
     * Sum of the size constants of the codes currently held; for example, after a region code and
     * a fiscal number it equals REGION_CODE_SIZE + FISCAL_NUMBER_SIZE, and updateStatus maps that
     * sum to an indicator image.
     */
    protected var totalScanned: Int = 0

    /**
     * Registered as a property so it is created before the fragment starts, which the Activity
     * Result API requires; a refusal leaves the step through navigateBack.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                isGranted ->
            Timber.tag("CAMMERA").d("isGranted: ${isGranted}")

            if (!isGranted)
                navigateBack()
        }

    /**
     * Written from a background coroutine after a fiscal number is scanned and read by the
     * continue button; until that coroutine finishes it keeps its previous value.
     */
    protected var isFiscalCodeLogged: Boolean = false

    /**
     * Returns false for a null or empty input; otherwise it compares exactly with the fiscal
     * number taken from the logged user's token. Because an empty input returns early, the empty
     * fallback of getCFLogged never counts as a match.
     */
    suspend fun checkLoggedFiscalCode(cf: String?): Boolean {
        Log.d("controlloCF", ": $cf - ${getCFLogged()}")


        if (cf.isNullOrEmpty()){
            return false
        } else {
            val fragmentCf = getCFLogged()
            return cf == fragmentCf
        }
    }

    /**
     * Reads the current auth state and extracts the fiscal number from its access token, returning
     * an empty string when the state, the token or the extracted value is null.
     */
    private suspend fun getCFLogged(): String {
        //Cerco il CF dell'utente loggato
        val authState = userViewModel.getAuthState()
        var fiscalN = authState?.accessToken?.extractFiscalNumber()

        if (fiscalN == null)
            fiscalN = ""

        return fiscalN
    }

    /**
     * Called for every decoded frame, so the same barcode arrives many times; any text equal to a
     * code already held is ignored, which keeps totalScanned from growing on repeats.
     */
    private val barcodeCallback = BarcodeCallback { result ->
        val textResult = result.text ?: return@BarcodeCallback

        if (textResult != regionCode && textResult != prescriptionNumber && textResult != fiscalNumber) {
            // The validators are tried in order: region, then prescription, then fiscal. A text
            // that would pass more than one is classified by the first that accepts it.
            when {
                textResult.validateRegionCode() -> {
                    // When a code of this kind is replaced, its size is taken off before being
                    // added back, so the total counts each kind at most once.
                    if (regionCode != null)
                        totalScanned -= Int.REGION_CODE_SIZE

                    regionCode = textResult

                    binding?.scanner?.apply {
                        setStatusText(textResult)
                    }

                    scannerBeepManager?.playBeepSoundAndVibrate()

                    totalScanned += Int.REGION_CODE_SIZE
                }
                textResult.validatePrescriptionCode() -> {
                    if (prescriptionNumber != null)
                        totalScanned -= Int.PRESCRIPTION_CODE_SIZE

                    prescriptionNumber = textResult

                    binding?.scanner?.apply {
                        setStatusText(textResult)
                    }

                    scannerBeepManager?.playBeepSoundAndVibrate()

                    totalScanned += Int.PRESCRIPTION_CODE_SIZE
                }
                textResult.validateFiscalNumber() -> {
                    if (fiscalNumber != null)
                        totalScanned -= Int.FISCAL_NUMBER_SIZE

                    fiscalNumber = textResult

                    // Checks whether the scanned fiscal number belongs to the logged user off the
                    // main thread; the result decides later whether continue asks for a health
                    // card.
                    lifecycleScope.launch(Dispatchers.IO) {
                        isFiscalCodeLogged = checkLoggedFiscalCode(fiscalNumber.toString())
                    }

                    binding?.scanner?.apply {
                        setStatusText(textResult)
                    }

                    scannerBeepManager?.playBeepSoundAndVibrate()

                    totalScanned += Int.FISCAL_NUMBER_SIZE
                }
                else -> {
                    binding?.scanner?.apply {
                        setStatusText(getString(R.string.default_scan_status_text))
                    }

                    return@BarcodeCallback
                }
            }

            updateStatus()
        }
    }

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Builds the non-cancellable spinner that submit shows during its network calls; it is
        // built only when the fragment is attached to an activity.
        activity?.run {
            progress = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_label_availabilities))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scanner_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks for the camera permission only if it is missing; the result is handled by
        // requestCameraPermission.
        activity?.run {
            if (!isCameraPermissionGranted())
                requestCameraPermission.launch(Manifest.permission.CAMERA)
        }

        FragmentScannerFragmentBinding.bind(view).also { binding ->
            //region Scanner
            binding.scanner.apply {
                // Restricts decoding to CODE_39, so barcodes in other formats never reach
                // barcodeCallback.
                barcodeView.decoderFactory =
                    DefaultDecoderFactory(listOf(BarcodeFormat.CODE_39))

                setStatusText(getString(R.string.default_scan_status_text))

                // Lets the scanner view read its settings from the hosting activity's intent.
                activity?.let {
                    this.initializeFromIntent(it.intent)
                }

                decodeContinuous(barcodeCallback)
            }
            //endregion

            //region Buttons
            binding.continua.setSafeOnClickListener {
                // 1. Mostra il bottom sheet della tessera
                if (!isFiscalCodeLogged) {
                    // Reached when the scanned fiscal number was not confirmed as the logged
                    // user's; the card entered here is later compared with the patient's card in
                    // submit.
                    val sheet = InserisciTesseraSanitariaBottomSheet.newInstance()
                    sheet.setOnConfermaClicked { tesseraInserita ->
                        // 2. Salva la tessera nello stato del flusso
                        delegato.stato["tesseraSanitaria"] = tesseraInserita
                        Log.d("Tessera", tesseraInserita)

                        submit()

                    }
                    sheet.show(parentFragmentManager, "InserisciTessera")

                } else {
                    // Removes any card left from an earlier attempt so that submit skips the card
                    // comparison for the logged user.
                    delegato.stato.remove("tesseraSanitaria")
                    submit()
                }
            }
            //endregion

            this@ScannerFragment.binding = binding
        }

        // Sets the shared flow title for this step.
        delegato.impostaTitoloFlusso(getString(R.string.drive_in_booking_scan_prescription_step_title))
    }

    override fun onResume() {
        super.onResume()

        // The scanner is resumed in both onStart and onResume and paused in onPause, so the camera
        // runs only while the fragment is visible.
        binding?.scanner?.resume()
    }

    override fun onStart() {
        super.onStart()

        binding?.scanner?.resume()
    }

    override fun onPause() {
        super.onPause()

        binding?.scanner?.pause()
    }

    /**
     * Binding is cleared before super so that late scanner callbacks find a null binding, and the
     * keep-screen-on flag is removed from the activity window.
     */
    override fun onDestroyView() {
        binding = null

        activity?.run {
           window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        super.onDestroyView()
    }
    //endregion Lifecycle

    //region Private Functions
    private fun updateStatus() {
        // Abilita il button di continuazione solo nel caso in cui siano stati riconosciuti tutti e tre i parametri.
        binding?.continua?.apply {
            // Both isClickable and isEnabled follow the same flag, so a partial scan can neither
            // be clicked nor look active.
            val enabled = regionCode != null && prescriptionNumber != null && fiscalNumber != null

            isClickable = enabled
            isEnabled = enabled
        }

        // Aggiorna l'indicatore in base alla quantità di barcode riconosciuti correttamente.
        binding?.indicator?.apply {
            // Each possible sum of the three sizes picks its own image; any other total, including
            // 0 after reset, shows the empty indicator.
            setImageResource(
                when (totalScanned) {
                    Int.REGION_CODE_SIZE -> R.drawable.prescription_5
                    Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_10
                    Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_16
                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE -> R.drawable.prescription_15
                    Int.REGION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_21
                    Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_26
                    Int.REGION_CODE_SIZE + Int.PRESCRIPTION_CODE_SIZE + Int.FISCAL_NUMBER_SIZE -> R.drawable.prescription_31
                    else -> R.drawable.prescription_0
                }
            )
        }
    }

    /**
     * Same permission check as onViewCreated, but through ContextCompat and requireActivity, which
     * throws if the fragment is not attached.
     */
    private fun checkAndRequestCameraPermission() {
        val cameraPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Clears the scanned codes and the counter but does not refresh the button or indicator; they
     * update on the next accepted scan.
     */
    fun reset() {
        regionCode = null
        prescriptionNumber = null
        fiscalNumber = null

        totalScanned = 0
    }

    //endregion

    fun setPriorityString(priority: String): String {
        // Takes the text before the first dash, trimmed, and maps the letter to its label. For
        // example, "B - breve" gives key "B" and returns the BREVE label; an unknown key or a
        // string with no dash returns the trimmed key itself.
        val key = priority.split("-")[0].trim()

        val mappingPriority = mapOf(
            "U" to "U - URGENTE",
            "B" to "B - BREVE (ENTRO 10 GG)",
            "D" to "D - DIFFERIBILE",
            "P" to "P - PROGRAMMABILE (entro 120 giorni)"
        )

        return mappingPriority[key] ?: key
    }

    /**
     * Shows the spinner and copies the scanned codes into the flow state. It then calls
     * getPatient, checkPrescription, getPrescriptionDetails and startBookingProcess in sequence,
     * stopping at the first error.
     */
    fun submit() {
        progress?.show()
        delegato.stato["regionCode"] = regionCode.toString()
        delegato.stato["prescriptionNumber"] = prescriptionNumber.toString()
        delegato.stato["fiscalNumber"] = fiscalNumber.toString()
        // The combined key is region code followed by prescription number, for example "R" and "P"
        // give "RP". It is non-null here because continue is enabled only when both are present.
        delegato.stato["nre"] = regionCode + prescriptionNumber

        Log.d("TesseraSanitaria", "TesseraSanitaria: ${delegato.stato["tesseraSanitaria"]} -- ${delegato.stato["nre"]} -- ${delegato.stato["fiscalNumber"]}")

        // Resolves the API client from Koin's root scope rather than through constructor
        // injection.
        val scope = getKoin().scopeRegistry.rootScope
//Get instance of yout dependeny
        val api = scope.get<PrenotaSmartApi>()

        lifecycleScope.launch {
            // The fiscal number is lowercased with the default locale before the patient lookup.
            val fiscalCodeCall = fiscalNumber.toString().lowercase(Locale.getDefault())
            val patientDeferred = resultOf { api.getPatient(fiscalCodeCall) }
            when (patientDeferred) {
                is NetworkResource.Error -> {
                    progress?.dismiss()
                    Timber.tag("FUNZIA?").d(patientDeferred.error?.toString())
                    //Errore se non si trova codice fiscale
                    activity?.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.standard_error_title,
                        message = R.string.patient_not_found_text,
                        buttonText = R.string.close_button,
                        cancelable = false,
                        callback = { _, _ -> }
                    )
                }


                is NetworkResource.Success -> {
                    progress?.dismiss()
                    Timber.tag("FUNZIA!").d("${patientDeferred.data?.patients}")

                    // Only an explicitly empty patient list stops here; a null list passes on and
                    // the later reads produce the string "null".
                    if (patientDeferred.data?.patients?.isEmpty() == true) {
                        activity?.showNeutralDialog(
                            icon = R.drawable.ic_error_outline,
                            title = R.string.standard_error_title,
                            message = R.string.patient_not_found_text,
                            buttonText = R.string.close_button,
                            cancelable = false,
                            callback = { _, _ -> }
                        )
                        return@launch
                    }

                    // Salvo l'ID del paziente nello stato del flusso
                    delegato.stato["patientId"] =
                        patientDeferred.data?.patients?.first()?.id.toString()
                    Log.d(
                        "TesseraSanitariaDaASUR",
                        "TesseraSanitaria: ${delegato.stato["tesseraSanitaria"]} -- ${patientDeferred.data?.patients?.first()?.teamCard?.code}"
                    )
                    // A stored card is compared with the first patient's card code, and a mismatch
                    // ends the flow with an error. When the logged user continued directly, no
                    // card is stored and this check is skipped.
                    if (delegato.stato["tesseraSanitaria"] != null) {
                        if (patientDeferred.data?.patients?.first()?.teamCard?.code != delegato.stato["tesseraSanitaria"]) {
                            progress?.dismiss()
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.standard_error_title,
                                message = R.string.error_tessera_non_corrispondente,
                                buttonText = R.string.close_button,
                                cancelable = false,
                                callback = { _, _ -> },
                            )

                            return@launch
                        }
                    }


                    val prescriptionDeferred =
                        resultOf {
                            // Uses the values saved in delegato.stato rather than the fields, with
                            // the first patient's id as the patient key.
                            api.checkPrescription(
                                delegato.stato["nre"].toString(),
                                delegato.stato["patientId"].toString()
                            )
                        }
                    when (prescriptionDeferred) {
                        is NetworkResource.Error -> {
                            progress?.dismiss()
                            Timber.tag("FUNZIA?").d(prescriptionDeferred.error?.toString())
                            activity?.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.standard_error_title,
                                message = R.string.receipt_not_expendable_text,
                                buttonText = R.string.close_button,
                                cancelable = false,
                                callback = { _, _ -> }
                            )
                        }


                        is NetworkResource.Success -> {
                            Timber.tag("FUNZIA!").d("${prescriptionDeferred.data}")
                            // The spinner was dismissed after the patient lookup, so it is shown
                            // again for the remaining calls.
                            progress?.show()

                            val prescriptionDetailsDeferred =
                                resultOf {
                                    api.getPrescriptionDetails(
                                        delegato.stato["nre"].toString(),
                                        delegato.stato["patientId"].toString()
                                    )
                                }
                            when (prescriptionDetailsDeferred) {
                                is NetworkResource.Error -> {
                                    progress?.dismiss()
                                    Timber.tag("FUNZIA?").d(prescriptionDetailsDeferred.error?.toString())
                                    activity?.showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.standard_error_title,
                                        message = R.string.receipt_not_found,
                                        buttonText = R.string.close_button,
                                        cancelable = false,
                                        callback = { _, _ -> },
                                    )
                                }


                                is NetworkResource.Success -> {
                                    // Clears the scanned fields once the details arrive; from here
                                    // on only the copies in delegato.stato hold the codes.
                                    reset()
                                    progress?.dismiss()

                                    delegato.stato["prescriptionDetails"] =
                                        prescriptionDetailsDeferred.data?.exemption?.id

                                    // The service ids and codes are two lists built from the same
                                    // details in the same order, so index i refers to one service
                                    // in both.
                                    delegato.stato["servicesId"] =
                                        prescriptionDetailsDeferred.data?.details?.map { it.service?.id }
                                    delegato.stato["servicesCur"] =
                                        prescriptionDetailsDeferred.data?.details?.map { it.service?.code }

                                    delegato.stato["priorita"] =
                                        prescriptionDetailsDeferred.data?.priorita?.id.toString()
                                    delegato.stato["prioritaText"] =
                                        setPriorityString(prescriptionDetailsDeferred.data?.priorita?.name.toString())

                                    delegato.stato["nomeVisita"] =
                                        prescriptionDetailsDeferred.data?.details?.first()?.service?.name.toString()

                                    Timber.tag("FUNZIA TUTTO!")
                                        .d("${prescriptionDetailsDeferred.data}")

                                    // Reads the fiscal number from the flow state because reset
                                    // has already nulled the field; here it is lowercased with
                                    // Locale.ROOT.
                                    val fiscalCode = delegato.stato["fiscalNumber"].toString().lowercase(
                                        Locale.ROOT)

                                    val startBookingProcessBody = StartBookingProcessBodyDTO(
                                        personIdentifier = fiscalCode)
                                    val bookingProcessDeferred = resultOf {
                                        api.startBookingProcess(startBookingProcessBody) }
                                    // An error from this call only dismisses the spinner and logs
                                    // it, with no dialog.
                                    when (bookingProcessDeferred) {
                                        is NetworkResource.Error -> {
                                            progress?.dismiss()
                                            Timber.tag("FUNZIA?").d(bookingProcessDeferred.error?.toString())
                                        }
                                        is NetworkResource.Success -> {
                                            reset()

                                            progress?.dismiss()

                                            // Stores the process id and person id for the
                                            // following screens before moving on.
                                            delegato.stato["processId"] = bookingProcessDeferred.data?.id.toString()
                                            delegato.stato["personId"] = bookingProcessDeferred.data?.person?.personId.toString()

                                            Timber.tag("FUNZIA TUTTO A IL BPX!")
                                                .d("${bookingProcessDeferred.data}")


                                            // Advances the flow by pushing the appointments list
                                            // onto the delegate's stack.
                                            delegato.pushToStack(ListaAppuntamenti.newInstance(1))
                                        }
                                    }
                                }
                            }



                        }
                    }
                    Timber.tag("FUNZIA?").d(patientDeferred.error?.toString())
                }
            }
        }
    }

    companion object {
        /**
         * Factory used by the flow to create this step with no arguments.
         */
        @JvmStatic
        fun newInstance() = ScannerFragment().apply { }
    }
}
