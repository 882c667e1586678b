/*
 * Shows the signed-in user's health card as two bitmaps, front and rear, that can be flipped and
 * shared. The shared UserViewModel's healthCardDetail LiveData drives the screen. loadHealthCard
 * gets a fresh access token and calls getHealthCard, which asks the view model to load the detail.
 * The observer then either shows an error dialog or hands the data to initializeHealthCard. That
 * method renders both faces with buildImage off the main thread and keeps the results in
 * frontBitmap and rearBitmap. cardPosition is shared by rotateCard, initializeHealthCard and
 * saveCache, and decides which face is visible and which one is written to the cache and shared.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withTranslation
import androidx.lifecycle.lifecycleScope
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthCardBinding
import it.dorveto.rlgeoapp.domain.models.Authorization
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.animations.CardFlipAnimation
import it.dorveto.rlgeoapp.presentation.animations.CardFlipAnimationListener
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import it.dorveto.rlgeoapp.presentation.user.common.UserFragment
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

/**
 * progress, dialog, job, loaded and userViewModel are not declared here and come from
 * UserFragment; this class assigns them as the load, error and share flows advance.
 */
class HealthCardFragment : UserFragment(R.layout.fragment_health_card) {

    /**
     * Read in onResume to decide whether to offer saving the token, and cleared when a Success
     * response arrives.
     */
    internal val getInProgress = AtomicBoolean(false)

    /**
     * Taken from saved state first and then from the fragment arguments; it supplies the fiscal
     * number used for the request and the names and fiscal number drawn on the card.
     */
    private var authorization: Authorization? = null

    private var binding: FragmentHealthCardBinding? = null

    /**
     * 0 means the front face is shown and 1 the rear; it is kept across recreation through
     * onSaveInstanceState.
     */
    private var cardPosition: Int = 0

    /**
     * Owned by this fragment: set by initializeHealthCard, read by saveCache, and recycled and
     * cleared in onDestroyView.
     */
    private var frontBitmap: Bitmap? = null

    private var rearBitmap: Bitmap? = null

    /**
     * Kept so onDestroyView can cancel image rendering that is still running.
     */
    private var drawingJob: Job? = null

    /**
     * Stays null until the first Success, so rotateCard does nothing before a card exists.
     */
    private var healthCardDetail: HealthCardDetail? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is shared with the hosting activity, so a response loaded before a
        // recreation is still held there and replayed to the new observer.
        userViewModel = getSharedViewModel<UserViewModel>()
        // Saved state takes precedence over the arguments; after recreation the bundle written in
        // onSaveInstanceState supplies the value.
        authorization =
            savedInstanceState?.getParcelable(AUTHORIZATION_BUNDLE_KEY) ?: arguments?.getParcelable(
                AUTHORIZATION_EXTRA_KEY
            )
        binding = FragmentHealthCardBinding.bind(view).apply {
            // The same listener serves both faces, so a tap on whichever face is showing flips the
            // card.
            val touchListener = OnPhotoTapListener { _, _, _ -> rotateCard() }
            healthCardFront.setOnPhotoTapListener(touchListener)
            healthCardRear.setOnPhotoTapListener(touchListener)
            shareButton.apply {
                setSafeOnClickListener {
                    shareCurrentImage()
                }
                // Sharing stays off until a Success response has produced the bitmaps that
                // saveCache writes.
                isEnabled = false
                isClickable = false
            }
        }
        // Restored before the observer runs, so initializeHealthCard shows the face that was
        // visible before recreation.
        cardPosition = savedInstanceState?.getInt(CARD_POSITION, 0) ?: 0
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the latest value when the view is recreated.
        userViewModel?.healthCardDetail?.observe(viewLifecycleOwner) { health ->
            when (health) {
                is Response.Loading -> progress?.show()
                is Response.Success -> {
                    // Stored before rendering because rotateCard and saveCache read this field,
                    // not the LiveData.
                    healthCardDetail = health.data
                    initializeHealthCard(health.data)
                    binding?.shareButton?.apply {
                        isEnabled = true
                        isClickable = true
                    }
                    // The flag is cleared and loaded is set only on success; error branches leave
                    // both unchanged.
                    getInProgress.set(false)
                    progress?.dismiss()
                    loaded.set(true)
                }
                is Response.Error -> {
                    // A non-null result in an HttpError body is checked first, so an error that
                    // carries one gets the ASUR dialog even when its code is 401.
                    val errorResult = (health.networkError as? NetworkError.HttpError)?.data?.result
                    // The branches are tried in order and only the first match runs: result body,
                    // then HTTP 401, then an empty result, then any other error.
                    when {
                        errorResult != null -> {
                            // Gestione Errore Scenario cumulativo ASUR
                            activity?.also {
                                dialog = it.showErrorDialog(
                                    title = R.string.health_card_asur_title,
                                    message = R.string.health_card_asur_message,
                                    positiveAction = asurErrorPositive(it),
                                    negativeAction = asurErrorNegative(it)
                                )
                            }
                        }
                        (health.networkError as? NetworkError.HttpError)?.httpCode == 401 -> {
                            // Errore di "Sessione scaduta"
                            job = viewLifecycleOwner.lifecycleScope.launchWhenResumed(reloginBlock())
                        }
                        health.exception is EmptyResultException -> {
                            // Errore di servizio "Nessun risultato"
                            activity?.also {
                                dialog = it.showErrorDialog(
                                    title = R.string.health_card_empty_title,
                                    message = R.string.health_card_empty_message,
                                    positiveAction = emptyResultPositive(it),
                                    negativeAction = emptyResultNegative(it)
                                )
                            }
                        }
                        else -> {
                            // Altri casi di errore
                            activity?.also {
                                dialog = it.showErrorDialog(
                                    positiveAction = genericErrorPositive(it, false),
                                    negativeAction = genericErrorNegative(it)
                                )
                            }
                        }
                    }
                    // Every error branch ends here, including the 401 relogin path, so the
                    // progress indicator never stays up after an error.
                    progress?.dismiss()
                }
                // The LiveData value can be null before any response exists; nothing is shown
                // then.
                null -> Unit
            }
        }
        // Loading starts on first creation or when the shared view model holds no response;
        // otherwise after recreation the observer replays the last response.
        if (savedInstanceState == null || userViewModel?.healthCardDetail?.value == null) {
            loadHealthCard()
        }
    }

    /**
     * The token prompt is offered only when no dialog is already showing and a load is marked in
     * progress, so it never stacks over an error dialog.
     */
    override fun onResume() {
        super.onResume()
        // Se è presente una sessione valida?
        if (true != dialog?.isShowing) {
            // The check runs inside launchWhenResumed, so the auth state is read only while the
            // view is resumed.
            if (getInProgress.get()) {
                job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    userViewModel?.also { urvm ->
                        urvm.getAuthState().also { authState ->
                            if (true == userViewModel?.hasUserToken() && authState.accessToken != null) {
                                // Apri dialog salva token
                                showSaveTokenRequest(authState, saveTokenCallback())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The authorization is written only when present; if it is missing, onViewCreated falls back
     * to the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CARD_POSITION, cardPosition)
        authorization?.also {
            outState.putParcelable(AUTHORIZATION_BUNDLE_KEY, it)
        }
    }

    override fun onDestroyView() {
        // Both bitmaps are recycled before the binding is dropped, so their native memory is
        // released when the view goes away and not at garbage collection.
        rearBitmap?.recycle()
        rearBitmap = null
        frontBitmap?.recycle()
        frontBitmap = null
        // Cancelling the drawing job stops a render that would otherwise write into fields of a
        // view that no longer exists.
        drawingJob?.cancel()
        drawingJob = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Each tap animates only the face now showing and then flips cardPosition, so the index always
     * names the face that will be visible after the animation.
     */
    fun rotateCard() {
        binding?.also { binding ->
            if (null != healthCardDetail) {
                // Example: with cardPosition 0 the front is reset to minimum zoom and rotated from
                // 0 to 90 degrees, and cardPosition becomes (0 + 1) % 2 = 1. The next tap rotates
                // the rear from 0 to -90 and sets it back to 0.
                val isFirstView = 0 == cardPosition
                if (isFirstView) {
                    // Goes to the rear view with animation
                    binding.healthCardFront.setScale(binding.healthCardFront.minimumScale, true)
                    applyRotation(0f, 90f, isFirstView)
                } else {
                    // Goes to the front view with animation
                    binding.healthCardRear.setScale(binding.healthCardRear.minimumScale, true)
                    applyRotation(0f, -90f, isFirstView)
                }
                // allows infinite circular sequence
                cardPosition = (cardPosition + 1) % 2
            }
        }
    }

    /**
     * Starts the load chain: show progress, get a fresh token, then getHealthCard. The result
     * arrives through the healthCardDetail observer and not as a return value.
     */
    internal fun loadHealthCard() {
        // If the view model or its authorization service is null, nothing past this point runs and
        // the progress indicator stays as shown.
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            userViewModel?.also { urvm ->
                urvm.getAuthState().also { authState ->
                    urvm.authorizationService?.also { service ->
                        authState.performActionWithFreshTokens(service) { accessToken, _, exception ->
                            job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                                // AppAuth invokes this callback after a possible token refresh, so
                                // it is relaunched on the current view lifecycle. If the view has
                                // been destroyed, viewLifecycleOwnerLiveData holds null and the
                                // call is skipped.
                                getHealthCard(accessToken, exception)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-null token leads either to a view model request or, without a fiscal number, to a
     * generic error. A null token is treated as a refresh failure and classified by the exception.
     */
    internal suspend fun getHealthCard(
        accessToken: String?,
        exception: AuthorizationException?
    ) {
        // Only the no-fiscal-number path and the null-token path dismiss progress here; a started
        // request leaves that to the observer.
        userViewModel?.also { urvm ->
            accessToken?.let { token ->
                authorization?.fiscalNumber?.let { fiscalNumber ->
                    urvm.loadHealthCardDetail(token, fiscalNumber)
                } ?: run {
                    // Errore di servizio generale
                    MainScope().launch {
                        // The dialog is built in a coroutine on the main dispatcher because this
                        // suspend function can be entered from a token callback coroutine.
                        activity?.also {
                            dialog = it.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.generic_error_title,
                                message = R.string.generic_error_message,
                                buttonText = R.string.ok_button,
                                callback = genericErrorOkAction(it)
                            )
                        }
                    }
                    // This runs right after the launch is queued, so the progress indicator can
                    // close before the dialog appears.
                    progress?.dismiss()
                }
            } ?: run {
                // The exception is logged before branching, so every null-token case leaves a
                // trace.
                Timber.tag(TAG).e(exception)
                // Accesstoken is null when get refresh token exception raises
                when {
                    // AuthorizationException is compared by equality with the INVALID_GRANT
                    // constant, which matches on error type and code. A rejected grant cannot be
                    // recovered by retrying, so the user is logged out.
                    AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception -> {
                        // Scenario fallimento definitivo recupero dati utente
                        userViewModel?.requestLogout()
                    }
                    else -> {
                        // Scenario fallimento generale
                        MainScope().launch {
                            // The qualified this refers to the fragment, not the launched
                            // coroutine scope.
                            this@HealthCardFragment.healthCardLoadFailure()
                        }
                    }
                }
                // Dismissed on both null-token branches, including logout.
                progress?.dismiss()
            }
        }
    }

    /**
     * Rendering is bound to the resumed view lifecycle, so a render that starts while paused waits
     * until the fragment resumes.
     */
    private fun initializeHealthCard(healthCardDetail: HealthCardDetail) {
        drawingJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            binding?.apply {
                // Old images are removed before the new bitmaps are built, so a reload never shows
                // data from an earlier response.
                healthCardFront.setImageDrawable(null)
                healthCardRear.setImageDrawable(null)
            }
            // withContext returns only after its async child has finished. The front bitmap is
            // therefore complete before the rear one starts, and the later await returns at once.
            val frontImageDeferred =
                withContext(Dispatchers.Default) {
                    // Scenario creazione immagine frontale della tessera sanitaria
                    async { buildImage(healthCardDetail, 0) }
                }
            // Same pattern as the front: the rear face, which carries the barcode, is built on the
            // Default dispatcher.
            val rearImageDeferred =
                withContext(Dispatchers.Default) {
                    // Scenario creazione immagine posteriore della tessera sanitaria
                    async { buildImage(healthCardDetail, 1) }
                }
            // The binding is read again after the slow rendering step; if the view was destroyed
            // meanwhile it is null and the bitmaps are not applied.
            with(binding) {
                this?.also { theBinding ->
                    frontImageDeferred.await()?.also { frontImage ->
                        frontBitmap = frontImage
                        theBinding.healthCardFront.apply {
                            setImageBitmap(frontImage)
                            // Visibility follows cardPosition, so after recreation on the rear
                            // (position 1) the front stays hidden even though both images are set.
                            // A null bitmap leaves that face empty.
                            setVisibility(0 == cardPosition)
                        }
                    }
                    rearImageDeferred.await()?.also { rearImage ->
                        rearBitmap = rearImage
                        theBinding.healthCardRear.apply {
                            // Shown only when cardPosition is 1, the mirror of the front face.
                            setVisibility(1 == cardPosition)
                            setImageBitmap(rearImage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any failure while building the paint, including font loading, gives null. buildImage then
     * draws no text and keeps the bare template and barcode.
     */
    private fun buildTextPaint() = try {
        TextPaint().apply {
            color = TEXT_COLOR
            style = TEXT_STYLE
            textSize = TEXT_SIZE
            // Without a context the paint keeps its default typeface and is still returned.
            context?.also { typeface = ResourcesCompat.getFont(it, R.font.verdana_bold) }
        }
    } catch (ex: Exception) {
        Timber.tag(TAG).e(ex)
        null
    }

    /**
     * Only one face is animated per call: the front when leaving the first view, otherwise the
     * rear. The listener gets both views and the direction flag.
     */
    private fun applyRotation(start: Float, end: Float, isFirstView: Boolean) {
        binding?.also { binding ->
            // Find the center of image
            val centerX = binding.healthCardFront.width / 2.0f
            val centerY = binding.healthCardFront.height / 2.0f

            // Create a new 3D rotation with the supplied parameter
            // The animation listener is used to trigger the next animation
            val rotation = CardFlipAnimation(
                start,
                end,
                centerX,
                centerY
            ).apply {
                duration = FLIP_DURATION
                // fillAfter keeps the rotated end state after the FLIP_DURATION of 500 ms, so the
                // face does not jump back to 0 degrees when the animation ends.
                fillAfter = true
                interpolator = AccelerateInterpolator()
                setAnimationListener(
                    CardFlipAnimationListener(
                        isFirstView,
                        binding.healthCardFront,
                        binding.healthCardRear
                    )
                )
            }

            // isFirstView is the value of cardPosition before rotateCard toggles it, so the face
            // that starts the animation is the one shown before the tap.
            if (isFirstView) {
                binding.healthCardFront.startAnimation(rotation)
            } else {
                binding.healthCardRear.startAnimation(rotation)
            }
        }
    }

    /**
     * position 0 renders the front template and any other value the rear. A barcode and text are
     * drawn onto a mutable copy of the template. Returns null only if decoding the template fails,
     * and then nothing else is drawn.
     */
    internal fun buildImage(healthCardDetail: HealthCardDetail, position: Int): Bitmap? {
        val bitmap = try {
            // inMutable is needed because a Canvas can draw only into a mutable bitmap; an
            // immutable decode would make Canvas(bitmap) throw.
            BitmapFactory.Options().apply {
                inMutable = true
            }.let { options ->
                if (0 == position) {
                    BitmapFactory.decodeResource(resources, R.drawable.health_card_front, options)
                } else {
                    BitmapFactory.decodeResource(resources, R.drawable.health_card_rear, options)
                }
            }
        } catch (ex: Exception) {
            Timber.tag(TAG).e(ex)
            null
        }
        // The paint is built for every call. A null result skips every text step while the barcode
        // can still be drawn.
        val textPaint = buildTextPaint()
        val barcode = try {
            when {
                // A barcode is made only for the rear face and only when the detail carries a
                // non-blank fiscal number. It is encoded in upper case because the code 39
                // character set has upper-case letters only.
                healthCardDetail.fiscalNumber.isNotBlank() && 1 == position -> {
                    // Generazione barcode
                    with(
                        MultiFormatWriter().encode(
                            healthCardDetail.fiscalNumber.uppercase(Locale.getDefault()),
                            BarcodeFormat.CODE_39,
                            GENERATED_BARCODE_WIDTH,
                            GENERATED_BARCODE_HEIGHT
                        )
                    ) {
                        // The encoder turns the bit matrix into a bitmap of
                        // GENERATED_BARCODE_WIDTH by GENERATED_BARCODE_HEIGHT, 800 by 90.
                        BarcodeEncoder().createBitmap(this)
                    }
                }
                else -> null
            }
        } catch (ex: Exception) {
            Timber.tag(TAG).e(ex)
            null
        }
        if (null != bitmap) {
            // Bitmap rect setup
            val barcodeSrcRect = if (null != barcode) {
                // The source rect covers the whole barcode bitmap, so drawBitmap scales all of it
                // into the destination box.
                Rect(0, 0, barcode.width, barcode.height)
            } else {
                null
            }
            val barcodeDestRect = if (null != barcode) {
                // Example: the destination spans 562 - 155 = 407 by 235 - 155 = 80 pixels, so the
                // 800 by 90 barcode is shrunk to about half its width and 0.89 of its height.
                Rect(BARCODE_LEFT, BARCODE_TOP, BARCODE_RIGHT, BARCODE_BOTTOM)
            } else {
                null
            }
            // Canvas setup
            val canvas = Canvas(bitmap)
            // Each drawing step has its own try block, so one failed draw is logged and the
            // remaining fields are still drawn.
            if (null != barcode && null != barcodeSrcRect && null != barcodeDestRect) {
                try {
                    canvas.drawBitmap(barcode, barcodeSrcRect, barcodeDestRect, null)
                } catch (ex: Exception) {
                    Timber.tag(TAG).e(ex)
                }
            }
            if (null != textPaint) {
                // Stringhe da disegnare nell'immagine
                val fiscalNumber = authorization?.fiscalNumber?.uppercase(Locale.getDefault()) ?: ""
                // Names are cut to fixed lengths so they fit the printed fields. Example: a
                // 45-character last name keeps its first 40 characters, and a first name longer
                // than 35 keeps 35.
                val firstName = (authorization?.firstName?.uppercase(Locale.getDefault()) ?: "").let {
                    if (it.length > FIRST_NAME_SIZE) it.substring(0, FIRST_NAME_SIZE) else it
                }
                val lastName = (authorization?.lastName?.uppercase(Locale.getDefault()) ?: "").let {
                    if (it.length > LAST_NAME_SIZE) it.substring(0, LAST_NAME_SIZE) else it
                }
                // The remaining fields come from the server detail. Only birth place and province
                // are upper-cased; dates, issuer, number and sex are drawn as received.
                val birthDate = healthCardDetail.birthDate
                val birthPlace = healthCardDetail.birthPlace.uppercase(Locale.getDefault())
                val birthProvince = healthCardDetail.birthProvince.uppercase(Locale.getDefault())
                val issuer = healthCardDetail.issuer
                val expirationDate = healthCardDetail.healthCard.date
                val healthCardNumber = healthCardDetail.healthCard.number
                val sex = healthCardDetail.sex

                // Fiscal number
                if (fiscalNumber.isNotBlank()) {
                    try {
                        canvas.drawText(
                            fiscalNumber,
                            if (0 == position) FRONT_DATA_X else BACK_START_X,
                            if (0 == position) FRONT_CF_BASELINE else BACK_THIRD_LINE_BASELINE,
                            textPaint
                        )
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Last name
                if (lastName.isNotBlank()) {
                    try {
                        if (0 == position) {
                            // Example: at TEXT_SIZE 18 a last name measuring 400 pixels exceeds
                            // FRONT_DATA_MAX_WIDTH of 365 and is wrapped over several lines. One
                            // measuring 300 pixels is drawn on a single baseline at y 218.
                            if (textPaint.measureText(lastName) > FRONT_DATA_MAX_WIDTH) {
                                canvas.withTranslation(
                                    FRONT_DATA_X,
                                    FRONT_LAST_NAME_MULTILINE_Y
                                ) {
                                    // A StaticLayout is drawn from its top edge, so the canvas is
                                    // first moved to the multiline top, 193, instead of the
                                    // single-line baseline. The 0.7 spacing multiplier packs the
                                    // wrapped lines tighter than normal.
                                    StaticLayout(
                                        lastName,
                                        0,
                                        lastName.length,
                                        textPaint,
                                        FRONT_DATA_MAX_WIDTH.toInt(),
                                        Layout.Alignment.ALIGN_NORMAL,
                                        0.7f,
                                        0.0f,
                                        true
                                    ).draw(this)
                                }
                            } else {
                                canvas.drawText(
                                    lastName,
                                    FRONT_DATA_X,
                                    FRONT_LAST_NAME_BASELINE,
                                    textPaint
                                )
                            }
                        } else {
                            // On the rear every field uses a fixed baseline with no wrapping; the
                            // last name goes on the first line at x 48.
                            canvas.drawText(
                                lastName,
                                BACK_START_X,
                                BACK_FIRST_LINE_BASELINE,
                                textPaint
                            )
                        }
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // First name
                if (firstName.isNotBlank()) {
                    try {
                        if (0 == position) {
                            // The layout choice follows the width of the last name
                            if (textPaint.measureText(lastName) > FRONT_DATA_MAX_WIDTH) {
                                canvas.withTranslation(
                                    FRONT_DATA_X,
                                    FRONT_FIRST_NAME_MULTILINE_Y
                                ) {
                                    StaticLayout(
                                        firstName,
                                        0,
                                        firstName.length,
                                        textPaint,
                                        FRONT_DATA_MAX_WIDTH.toInt(),
                                        Layout.Alignment.ALIGN_NORMAL,
                                        0.7f,
                                        0.0f,
                                        true
                                    ).draw(this)
                                }
                            } else {
                                canvas.drawText(
                                    firstName,
                                    FRONT_DATA_X,
                                    FRONT_FIRST_NAME_BASELINE,
                                    textPaint
                                )
                            }
                        } else {
                            canvas.drawText(
                                firstName,
                                BACK_START_X,
                                BACK_SECOND_LINE_BASELINE,
                                textPaint
                            )
                        }
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Data di nascita
                if (birthDate.isNotBlank()) {
                    try {
                        if (0 == position) {
                            canvas.drawText(
                                birthDate,
                                FRONT_DATA_X,
                                FRONT_BIRTH_DATE_BASELINE,
                                textPaint
                            )
                        } else {
                            // Rear dates are right-aligned by starting at BACK_END_X minus the
                            // text width. Example: a date measuring 100 pixels starts at 665 - 100
                            // = 565.
                            canvas.drawText(
                                birthDate,
                                BACK_END_X - textPaint.measureText(birthDate),
                                BACK_SECOND_LINE_BASELINE,
                                textPaint
                            )
                        }
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Luogo di nascita
                if (birthPlace.isNotBlank() && 0 == position) {
                    try {
                        // Birth place appears only on the front. It is drawn on baseline 295 when
                        // it fits in 365 pixels; otherwise it wraps from top 268.
                        if (textPaint.measureText(birthPlace) <= FRONT_DATA_MAX_WIDTH) {
                            canvas.drawText(
                                birthPlace,
                                FRONT_DATA_X,
                                FRONT_BIRTH_PLACE_BASELINE,
                                textPaint
                            )
                        } else {
                            canvas.withTranslation(FRONT_DATA_X, FRONT_BIRTH_PLACE_MULTILINE_Y) {
                                StaticLayout(
                                    birthPlace,
                                    0,
                                    birthPlace.length,
                                    textPaint,
                                    FRONT_DATA_MAX_WIDTH.toInt(),
                                    Layout.Alignment.ALIGN_NORMAL,
                                    0.7f,
                                    0.0f,
                                    true
                                ).draw(this)
                            }
                        }
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Provincia di nascita
                if (birthProvince.isNotBlank() && 0 == position) {
                    try {
                        // Front only; this shares y 339 with the front expiration date, which
                        // starts at x 33 instead of 305.
                        canvas.drawText(
                            birthProvince,
                            FRONT_DATA_X,
                            FRONT_BIRTH_PROVINCE_BASELINE,
                            textPaint
                        )
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Codice comune (Issuer)
                if (issuer.isNotBlank() && 1 == position) {
                    try {
                        // The issuer is right-aligned on the rear third line, the same line where
                        // the fiscal number starts at the left edge.
                        canvas.drawText(
                            issuer,
                            BACK_END_X - textPaint.measureText(issuer),
                            BACK_THIRD_LINE_BASELINE,
                            textPaint
                        )
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Sesso
                if (sex.isNotBlank() && 0 == position) {
                    try {
                        // The front sex field shares baseline 162 with the fiscal number but is
                        // placed at x 640.
                        canvas.drawText(
                            sex,
                            FRONT_SEX_X,
                            FRONT_SEX_BASELINE,
                            textPaint
                        )
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Data di scadenza
                if (expirationDate.isNotBlank()) {
                    try {
                        if (0 == position) {
                            canvas.drawText(
                                expirationDate,
                                FRONT_EXPIRATION_DATE_X,
                                FRONT_EXPIRATION_DATE_BASELINE,
                                textPaint
                            )
                        } else {
                            // On the rear the expiration date is right-aligned on the fourth line,
                            // opposite the card number at the left.
                            canvas.drawText(
                                expirationDate,
                                BACK_END_X - textPaint.measureText(expirationDate),
                                BACK_FOURTH_LINE_BASELINE,
                                textPaint
                            )
                        }
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
                // Numero tessera
                if (healthCardNumber.isNotBlank() && 1 == position) {
                    try {
                        canvas.drawText(
                            healthCardNumber,
                            BACK_START_X,
                            BACK_FOURTH_LINE_BASELINE,
                            textPaint
                        )
                    } catch (ex: Exception) {
                        Timber.tag(TAG).e(ex)
                    }
                }
            }
        }
        // Marco l'immagine del barcode come idonea alla gestione della garbage collection
        if (null != barcode) {
            try {
                // The barcode pixels are already copied into the card bitmap, so its own memory
                // can be freed right away; a failure while recycling is only logged.
                barcode.recycle()
            } catch (ex: Exception) {
                Timber.tag(TAG).e(ex)
            }
        }
        // The caller owns the returned bitmap, which initializeHealthCard stores and onDestroyView
        // recycles.
        return bitmap
    }

    /**
     * Writes the visible face to a PNG on the IO dispatcher and then offers it through a send
     * chooser. A null path from saveCache ends the flow silently after hiding progress.
     */
    private fun shareCurrentImage() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            // withContext waits for its async child, so await yields the path that has already
            // been computed.
            withContext(Dispatchers.IO) {
                // saving the image on disk
                async { saveCache() }
            }.await().also { imagePath ->
                progress?.dismiss()
                // The activity is read after the write finishes; if the fragment is detached by
                // then, nothing is shared.
                activity?.also { activity ->
                    imagePath?.also {
                        Intent(Intent.ACTION_SEND).apply {
                            // The authority is the package name plus .provider and must match a
                            // FileProvider declared for the app, whose paths must include the
                            // cache subfolder.
                            FileProvider.getUriForFile(
                                activity,
                                activity.packageName + ".provider",
                                File(imagePath)
                            ).also { imageUri ->
                                putExtra(Intent.EXTRA_STREAM, imageUri)
                                // The read grant lets the receiving app open the content URI
                                // without storage permission; this assignment replaces any flags
                                // set earlier on the intent.
                                flags =
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
                                setDataAndType(imageUri, "image/png")
                                try {
                                    // When no app can handle the chooser and startActivity throws,
                                    // the exception is caught and the user sees an informational
                                    // dialog.
                                    startActivity(
                                        Intent.createChooser(
                                            this,
                                            activity.getString(R.string.health_card_share_chooser_title)
                                        )
                                    )
                                } catch (_: Exception) {
                                    // Scenario no app
                                    dialog = activity.showNeutralDialog(
                                        icon = R.drawable.ic_info_outline,
                                        title = R.string.health_card_no_share_activity_title,
                                        message = R.string.health_card_no_share_activity_message,
                                        buttonText = R.string.ok_button,
                                        callback = shareNoActivityAction
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the absolute path of a new PNG in the health_cards cache folder, or null when there
     * is no context or the write throws.
     */
    internal fun saveCache(): String? = context?.run {
        // Creo la directory se mancante
        File(cacheDir, HEALTH_CARD_FOLDER).also { directory ->
            if (!directory.exists()) {
                // The result of mkdir is not checked; if the folder cannot be created,
                // createTempFile fails later and runCatching returns null.
                directory.mkdir()
            }
            // Elimino le cache vecchie presenti
            directory.listFiles()?.forEach { file ->
                try {
                    // Earlier shared images are deleted first, so the folder holds at most the
                    // file about to be written; a file that cannot be deleted is skipped.
                    file.deleteRecursively()
                } catch (_: Exception) {
                }
            }
        }.run {
            // Salvo l'immagine nella nuova directory
            runCatching {
                // The prefix is the loaded fiscal number, and createTempFile adds a unique suffix
                // before .png. Any exception here, including an invalid prefix, is caught by
                // runCatching.
                File.createTempFile(healthCardDetail?.fiscalNumber ?: "", ".png", this).apply {
                    deleteOnExit()
                    FileOutputStream(this).use {
                        // The same index as rotateCard: 1 writes the rear bitmap, any other value
                        // the front. PNG is lossless, so the quality argument of 100 has no
                        // effect.
                        with(if (1 == cardPosition) rearBitmap else frontBitmap) {
                            this?.compress(Bitmap.CompressFormat.PNG, 100, it)
                        }
                        it.flush()
                    }
                }.absolutePath
            }.getOrElse {
                // The failure is logged under TAG and the caller receives null, which skips the
                // share intent.
                Timber.tag(TAG).e(it ?: EmptyResultException())
                null
            }
        }
    }

    companion object {

        /**
         * Both keys hold the same string, but they live in different bundles: one in the fragment
         * arguments, the other in saved instance state.
         */
        private const val AUTHORIZATION_EXTRA_KEY = "authorization"
        private const val AUTHORIZATION_BUNDLE_KEY = "authorization"
        private const val CARD_POSITION = "position"

        /**
         * Used as the Timber tag for every log call in this class.
         */
        val TAG: String = HealthCardFragment::class.java.toString()

        /**
         * Name of the subfolder of the app cache directory that holds shared card images.
         */
        const val HEALTH_CARD_FOLDER = "health_cards"

        /**
         * Size in pixels of the barcode before it is scaled into the rear face box.
         */
        private const val GENERATED_BARCODE_WIDTH = 800
        private const val GENERATED_BARCODE_HEIGHT = 90

        const val FLIP_DURATION = 500L

        /**
         * Destination box for the barcode on the rear template, in pixels of the decoded bitmap.
         */
        private const val BARCODE_LEFT = 155
        private const val BARCODE_TOP = 155
        private const val BARCODE_RIGHT = 562
        private const val BARCODE_BOTTOM = 235

        /**
         * Front text positions in bitmap pixels. Names ending in BASELINE are drawText baselines;
         * names ending in MULTILINE_Y are the top edges used for StaticLayout.
         */
        private const val FRONT_DATA_X = 305.0f
        private const val FRONT_DATA_MAX_WIDTH = 365.0f
        private const val FRONT_CF_BASELINE = 162.0f
        private const val FRONT_LAST_NAME_MULTILINE_Y = 193.0f
        private const val FRONT_LAST_NAME_BASELINE = 218.0f
        private const val FRONT_BIRTH_PLACE_MULTILINE_Y = 268.0f
        private const val FRONT_BIRTH_PLACE_BASELINE = 295.0f
        private const val FRONT_BIRTH_PROVINCE_BASELINE = 339.0f
        private const val FRONT_BIRTH_DATE_BASELINE = 393.0f
        private const val FRONT_EXPIRATION_DATE_BASELINE = 339.0f
        private const val FRONT_EXPIRATION_DATE_X = 33.0f
        private const val FRONT_SEX_BASELINE = 162.0f
        private const val FRONT_SEX_X = 640.0f
        private const val FRONT_FIRST_NAME_MULTILINE_Y = 227.0f
        private const val FRONT_FIRST_NAME_BASELINE = 251.0f

        /**
         * Rear text columns: left-aligned fields start at BACK_START_X, and right-aligned fields
         * end at BACK_END_X.
         */
        private const val BACK_END_X = 665.0f
        private const val BACK_START_X = 48.0f
        private const val BACK_FIRST_LINE_BASELINE = 278.0f
        private const val BACK_SECOND_LINE_BASELINE = 323.0f
        private const val BACK_THIRD_LINE_BASELINE = 367.0f
        private const val BACK_FOURTH_LINE_BASELINE = 411.0f

        /**
         * Maximum character counts kept for names before drawing.
         */
        private const val FIRST_NAME_SIZE = 35
        private const val LAST_NAME_SIZE = 40

        /**
         * Text size is in bitmap pixels, so text scales with the card image when the view zooms
         * it.
         */
        private const val TEXT_SIZE = 18.0f
        private const val TEXT_COLOR = Color.BLACK
        private val TEXT_STYLE = Paint.Style.FILL

        /**
         * Puts the authorization in the arguments under AUTHORIZATION_EXTRA_KEY, where
         * onViewCreated reads it when there is no saved state.
         */
        @JvmStatic
        fun newInstance(authorization: Authorization?) =
            HealthCardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AUTHORIZATION_EXTRA_KEY, authorization)
                }
            }
    }
}
