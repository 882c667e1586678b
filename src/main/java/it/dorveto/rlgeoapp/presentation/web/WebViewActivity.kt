/*
 * A screen that loads a web page inside a WebView below a toolbar. The URL and optional title come
 * from intent extras, with the saved instance state as fallback. Both are written back when state
 * is saved. Pause and resume are forwarded to the WebView, and back first walks the page history.
 */
package it.dorveto.rlgeoapp.presentation.web

import android.content.Context
import android.content.Intent
import android.os.Bundle

import it.dorveto.rlgeoapp.databinding.ActivityWebBinding
import it.dorveto.rlgeoapp.presentation.common.BaseNestedActivity

import kotlin.jvm.JvmStatic

class WebViewActivity : BaseNestedActivity() {
    companion object {
        private val TAG = WebViewActivity::class.java.toString()

        private const val URL_BUNDLE_KEY = "url"
        private const val TITLE_BUNDLE_KEY = "title"

        private const val URL_EXTRA_KEY = "url"
        private const val TITLE_EXTRA_KEY = "title"

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String? = null): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL_EXTRA_KEY, url)
            title?.let { intent.putExtra(TITLE_EXTRA_KEY, it) }
            return intent
        }
    }

    private var binding: ActivityWebBinding? = null

    private var url: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intent extras win over saved state. The bundle is only consulted when the intent lacks a
        // value.
        url = intent.getStringExtra(URL_EXTRA_KEY) ?: savedInstanceState?.getString(URL_BUNDLE_KEY)
        title = intent.getStringExtra(TITLE_EXTRA_KEY) ?: savedInstanceState?.getString(TITLE_BUNDLE_KEY)

        val binding = ActivityWebBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.topBar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                // The qualified reference reads the activity's field rather than the action bar's
                // own title property.
                this@WebViewActivity.title?.let { title -> this.title = title }
            }
            // The activity itself is the navigation click listener, so it must implement
            // View.OnClickListener.
            it.topBar.setNavigationOnClickListener(this)
            it.webView.settings.apply {
                javaScriptEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(true)
                builtInZoomControls = true
                setDisplayZoomControls(false)
            }
        }

        this.binding = binding

        url?.let { url ->
            val cleanUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) "https://$url" else url
            binding?.webView?.loadUrl(cleanUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-null values are saved, matching the null-tolerant reads in onCreate.
        url?.let { outState.putString(URL_BUNDLE_KEY, it) }
        title?.let { outState.putString(TITLE_BUNDLE_KEY, it) }
    }

    override fun onBackPressed() {
        // A null result, when there is no binding, falls through to the default back handling.
        val canGoBack = binding?.webView?.canGoBack()
        if (canGoBack == true) binding?.webView?.goBack()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // The binding is released here, so the later lifecycle methods see null and skip the
        // WebView calls.
        binding = null
        super.onDestroy()
    }
}
