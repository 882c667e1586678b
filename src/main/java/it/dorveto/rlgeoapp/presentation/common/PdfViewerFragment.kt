/*
 * Shows a PDF one page at a time as a bitmap, with previous, next and share buttons. A subclass
 * sets path, showShareButton and id, calls initialize with a file to open the renderer, then calls
 * renderCurrentPage. The renderer and file descriptor are shared fields that onStop closes and
 * nulls. Until initialize runs again, renderCurrentPage draws nothing, and the buttons treat the
 * page count as zero. currentPage and id survive recreation through the saved-state bundle.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentPdfViewerBinding
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import java.io.File
import timber.log.Timber

abstract class PdfViewerFragment : BaseProtectedFragment(R.layout.fragment_pdf_viewer) {

    protected var path: String? = null
    protected var showShareButton: Boolean = true

    /**
     * Anyone can read it, but only this class and its subclasses can set it.
     */
    var id: String? = null
        protected set

    private var binding: FragmentPdfViewerBinding? = null
    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null
    private var currentPage: Int = 0

    private val maxWidth: Int
    private val maxHeight: Int

    init {
        // Rendered page bitmaps are capped at an eighth of the canvas maximum size
        Canvas().let { canvas ->
            maxWidth = Math.ceil(canvas.maximumBitmapWidth / 8.0).toInt()
            maxHeight = Math.ceil(canvas.maximumBitmapHeight / 8.0).toInt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments take precedence, and the saved state is used only when the arguments have
        // no id.
        id = arguments?.getString(ID_BUNDLE_KEY) ?: savedInstanceState?.getString(ID_BUNDLE_KEY)
        // getInt returns 0 when the key is absent, so a fresh or partial state starts on the first
        // page.
        currentPage = savedInstanceState?.getInt(CURRENT_PAGE_BUNDLE_KEY) ?: 0

        FragmentPdfViewerBinding.bind(view).apply {
            pageView.setImageDrawable(null)

            previousButton.setSafeOnClickListener {
                if (currentPage > 0) {
                    --currentPage

                    renderCurrentPage()
                }
            }

            nextButton.setSafeOnClickListener {
                // With no renderer the page count counts as 0, so the limit is -1 and the page
                // never advances.
                if (currentPage < ((pdfRenderer?.pageCount ?: 0) - 1)) {
                    ++currentPage

                    renderCurrentPage()
                }
            }

            shareButton.setVisibility(showShareButton)
            shareButton.setSafeOnClickListener {
                activity?.let { activity ->
                    path?.let { path ->
                        Intent(Intent.ACTION_SEND).apply {
                            val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", File(path))

                            putExtra(Intent.EXTRA_STREAM, uri)
                            // The read grant lets the chosen app open the content URI without
                            // having storage access itself.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
                            setDataAndType(uri, "application/pdf")
                        }.let { shareIntent ->
                            try {
                                // If no app can take the share intent, the catch below shows an
                                // informational dialog instead.
                                startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.booking_share_chooser_title)))
                            } catch (exception: Exception) {
                                MaterialAlertDialogBuilder(activity)
                                        .setIcon(R.drawable.ic_info_outline)
                                        .setTitle(R.string.booking_no_share_activity_title)
                                        .setMessage(R.string.booking_no_share_activity_message)
                                        .setNeutralButton(R.string.ok_button) { _, _ ->
                                        }
                                        .show()
                            }
                        }
                    }
                }
            }

            binding = this
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        id?.let { id ->
            outState.putString(ID_BUNDLE_KEY, id)
        }

        outState.putInt(CURRENT_PAGE_BUNDLE_KEY, currentPage)
    }

    /**
     * Each close sits in its own try block, so a failure closing the renderer does not skip
     * closing the descriptor.
     */
    override fun onStop() {
        super.onStop()

        progress?.dismiss()

        try {
            pdfRenderer?.close()
        } catch (exception: Exception) {
        }

        pdfRenderer = null

        try {
            parcelFileDescriptor?.close()
        } catch (exception: Exception) {
        }

        parcelFileDescriptor = null
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment from keeping views after they are destroyed, and
        // it makes later render calls no-ops.
        binding = null

        super.onDestroyView()
    }

    /**
     * On failure the fields keep their previous values, and a dialog is shown whose button
     * navigates back.
     */
    protected fun initialize(file: File) {
        try {
            val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

            val renderer = PdfRenderer(fileDescriptor)

            binding?.let { binding ->
                binding.buttonsBar.visibility = if (renderer.pageCount > 1) View.VISIBLE else View.GONE
            }

            pdfRenderer = renderer
            parcelFileDescriptor = fileDescriptor
        } catch (exception: Exception) {
            activity?.let { activity ->
                activity.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.file_reading_error_title,
                        message = R.string.file_reading_error_message,
                        buttonText = R.string.ok_button
                ) { _, _ ->
                    navigateBack()
                }
            }
        }
    }

    protected fun renderCurrentPage() {
        try {
            pdfRenderer?.let { renderer ->
                binding?.let { binding ->
                    binding.pageView?.let { imageView ->
                        var page: PdfRenderer.Page? = null

                        try {
                            // The page is closed on every path, either below or in the finally
                            // block, because an open page must be closed before another page can
                            // be opened.
                            page = renderer.openPage(currentPage)

                            imageView.context.getResources().getDisplayMetrics().xdpi.let { xdpi ->
                                imageView.context.getResources().getDisplayMetrics().ydpi.let { ydpi ->
                                    var scaledWidth = Math.ceil(page!!.width * xdpi / 72.0).toInt()
                                    var scaledHeight = Math.ceil(page!!.height * ydpi / 72.0).toInt()

                                    // The height cap is applied first and the width cap second,
                                    // each keeping the aspect ratio. With a cap of 2048, 3570×4620
                                    // becomes 1582×2048, and the width check then leaves it
                                    // unchanged.
                                    if (scaledHeight > maxHeight) {
                                        scaledWidth = ((maxHeight.toDouble() / scaledHeight) * scaledWidth).toInt()
                                        scaledHeight = maxHeight
                                    }

                                    if (scaledWidth > maxWidth) {
                                        scaledHeight = ((maxWidth.toDouble() / scaledWidth) * scaledHeight).toInt()
                                        scaledWidth = maxWidth
                                    }

                                    // The ratio comes from the width alone, so 1582/612 ≈ 2.585 is
                                    // applied to both axes when the page is drawn into the bitmap.
                                    val scaleRatio = (scaledWidth.toFloat() / page!!.width)

                                    val matrix = Matrix()
                                    matrix.postScale(scaleRatio, scaleRatio)

                                    val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)

                                    page!!.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                                    imageView.setImageBitmap(bitmap)
                                }
                            }

                            page.close()

                            // The page is nulled after closing so that the finally block does not
                            // close it a second time.
                            page = null
                        } catch (exception: Exception) {
                            Timber.tag(TAG).e(exception)
                        } finally {
                            page?.let { page ->
                                page.close()
                            }
                        }
                    }
                }
            }

            // The button states are updated even if rendering failed, so they always reflect
            // currentPage and the current page count.
            binding?.let { binding ->
                binding.previousButton?.let { previousButton ->
                    previousButton.setEnabled(currentPage > 0)
                    previousButton.setClickable(currentPage > 0)
                }
            }

            binding?.let { binding ->
                binding.nextButton?.let { nextButton ->
                    nextButton.setEnabled(currentPage < ((pdfRenderer?.pageCount ?: 0) - 1))
                    nextButton.setClickable(currentPage < ((pdfRenderer?.pageCount ?: 0) - 1))
                }
            }
        } catch (exception: Exception) {
            Timber.tag(TAG).e(exception)
        }
    }

    companion object {

        private val TAG = PdfViewerFragment::class.java.toString()

        /**
         * The extra key and the bundle key have the same value, so an id passed under either key
         * is read by the same lookup.
         */
        const val ID_EXTRA_KEY = "id"
        const val ID_BUNDLE_KEY = "id"

        const val CURRENT_PAGE_BUNDLE_KEY = "current_page"

    }

}
