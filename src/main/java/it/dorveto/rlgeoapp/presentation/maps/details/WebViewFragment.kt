/*
 * Shows a web page in a WebView inside a swipe-to-refresh layout. The URL comes from the arguments
 * set by newInstance, or else from the saved state. onViewCreated binds the view, chooses the URL,
 * links the refresh spinner to page loading and starts the load. The other callbacks pass resume
 * and pause to the WebView, save the URL and expose back navigation, and each does nothing once
 * the binding is cleared.
 */
package it.dorveto.rlgeoapp.presentation.maps.details

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentWebViewBinding
import it.dorveto.rlgeoapp.presentation.common.BaseFragment

class WebViewFragment : BaseFragment(R.layout.fragment_web_view) {

    /**
     * Data Reference
     */
    private var url: String? = null

    /**
     * UI Reference
     */
    private var binding: FragmentWebViewBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentWebViewBinding.bind(view)

        // Restore Data
        url = if (arguments?.getString(URL_EXTRA_KEY, null)
                .also { this@WebViewFragment.url = it } != null
        ) {
            // The arguments take priority: the also block has already stored the argument value in
            // url, so this branch just keeps it.
            url
        } else {
            // This branch runs only when there is no URL argument, and a null here means no page
            // is loaded below.
            savedInstanceState?.getString(URL_BUNDLE_KEY, null)
        }

        // Setup Views
        binding?.let {
            // The spinner runs from each page start until that page finishes, so link clicks and
            // pull-to-refresh reloads also show it.
            it.webViewContent.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    it.webViewSwipeToRefresh.isRefreshing = true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    it.webViewSwipeToRefresh.isRefreshing = false
                }
            }

            it.webViewSwipeToRefresh.setOnRefreshListener {
                it.webViewContent.reload()
            }
        }

        // Load Web Page
        url?.let { url ->
            binding?.let {
                it.webViewContent.apply {
                    // Setting this before loadUrl makes the spinner visible at once rather than
                    // waiting for onPageStarted.
                    it.webViewSwipeToRefresh.isRefreshing = true
                    loadUrl(url)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.webViewContent?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.webViewContent?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        url?.let { outState.putString(URL_BUNDLE_KEY, it) }
    }

    override fun onDestroyView() {
        // Clearing the binding turns later lifecycle, canGoBack and goBack calls into no-ops
        // instead of touching a destroyed view.
        binding = null
        super.onDestroyView()
    }

    fun canGoBack(): Boolean {
        return binding?.webViewContent?.canGoBack() ?: false
    }

    fun goBack() {
        binding?.webViewContent?.goBack()
    }

    companion object {

        private val TAG: String = WebViewFragment::class.java.toString()
        private const val URL_EXTRA_KEY = "url"
        private const val URL_BUNDLE_KEY = "url"

        @JvmStatic
        fun newInstance(url: String) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString(URL_EXTRA_KEY, url)
            }
        }
    }

}
