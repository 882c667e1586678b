/*
 * Shows one information section chosen by a HomeMenuItemType, kept in the fragment arguments. Each
 * time the view is created it asks the view model for that section's configuration. On success it
 * fills in a title, a list of action items, an icon chosen by section and a WebView showing the
 * HTML content behind a fixed stylesheet. Links in the page either open another section or a map
 * inside the app, or open in the external browser. The companion's onNavigate can replace this
 * fragment from outside, but it works only after some instance has run onViewCreated and stored
 * itself.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.os.Bundle
import android.content.DialogInterface
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.databinding.FragmentInfoPageBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.InfoPageActionItem
import it.dorveto.rlgeoapp.domain.models.InfoPageItem
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.maps.MapNewFragment

import javax.crypto.Cipher

import net.openid.appauth.AuthState

import okhttp3.internal.format

class InfoPageFragment() : InfoPageSectionFragment(R.layout.fragment_info_page) {

    // The section is kept in the arguments, so a fragment that the system recreates shows it again.
    constructor(section: HomeMenuItemType) : this() {
        arguments = bundleOf(SECTION_KEY to section)
    }

    /**
     * Read from the arguments on every access, so it throws if no arguments were set, as with the
     * bare no-arg constructor.
     */
    val section: HomeMenuItemType
        get() = requireArguments().getSerializable(SECTION_KEY) as HomeMenuItemType

    /**
     * Set in onViewCreated and cleared in onDestroyView, so observer work that arrives while there
     * is no view skips the binding block.
     */
    private var binding: FragmentInfoPageBinding? = null
    /**
     * Created once per fragment and kept across view recreations, then attached again to the new
     * RecyclerView in onViewCreated.
     */
    private val actionsAdapter = InfoPageActionsAdapter()

    companion object{
        // Holds the fragment whose view was created most recently; onNavigate uses it as the host
        // for the transaction.
        private var instance: InfoPageFragment? = null
        // The class name string, used as the fragment tag and, with the section value appended, as
        // the back stack entry name.
        val TAG: String = InfoPageFragment::class.java.toString()
        private const val SECTION_KEY = "section"

        // Only "farmacie" has a target: it replaces the host with the drug store map, without
        // adding a back stack entry. Any other string leaves the screen unchanged.
        fun onNavigate(target: String) {
            when(target) {
                "farmacie" -> MapNewFragment.newInstance(HomeMenuItem(LocalizedText.empty(), R.drawable.ic_farmacie, HomeMenuItemType.MAP_DRUG_STORE, false, false, true))
                else -> null
            }?.let { nextFragment ->
                instance!!.parentFragmentManager.beginTransaction()
                    .replace(R.id.navHostFragment, nextFragment, nextFragment::class.java.toString())
                    .commit()
            }
        }

        // Lets Java callers use InfoPageFragment.newInstance without going through Companion.
        @JvmStatic
        fun newInstance(section: HomeMenuItemType): InfoPageFragment {
            return InfoPageFragment(section)
        }
    }

    /*
     *****************************************************
     * Life-cycle methods
     *****************************************************
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored before anything else so onNavigate can use this fragment as soon as the view
        // exists.
        instance = this

        binding = FragmentInfoPageBinding.bind(view)
        // The layout manager needs a context, so the list is left unconfigured while no activity
        // is attached.
        activity?.let {
            binding?.actions?.apply {
                layoutManager = LinearLayoutManager(it)
                adapter = actionsAdapter
            }
        }
        // Collection pauses while the view is not resumed; each emitted value overwrites
        // logoutRequested.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            infoPageViewModel?.logoutFlow?.collect {
                logoutRequested.set(it)
            }
        }
        registerObservers()
        // Requested on every view creation, so coming back to this fragment from the back stack
        // loads the section again.
        infoPageViewModel?.getConfiguration(section)
    }

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
    }

    override fun onDestroyView() {
        // Cleared before the parent's teardown so callbacks arriving later find no stale views.
        binding = null
        super.onDestroyView()
    }

    /*
     *****************************************************
     * Observers
     *****************************************************
     */

    private fun registerObservers() {
        // Tied to the view lifecycle, so the observer is removed with the view and registered
        // again by the next onViewCreated.
        infoPageViewModel?.configuration?.observe(viewLifecycleOwner) {
            when (it) {
                is Response.Loading -> progress?.show()
                is Response.Success<*> -> it.data.let {
                    (it as? InfoPageItem).let { item ->
                        binding?.apply {
                            // If the data is not an InfoPageItem, item is null: the title is
                            // empty, the list is empty and the page shows only the stylesheet.
                            title.text = item?.title?.localizedText.orEmpty()
                            val actionsList = ArrayList<InfoPageActionItem>()
                            // A null dettagli leaves the list empty; a new list is submitted on
                            // each success.
                            item?.dettagli?.let { actionsList.addAll(it.toList()) }
                            actionsAdapter.submitList(actionsList)
                            // Lets the page load http resources alongside https ones.
                            content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                            content.webViewClient = object : WebViewClient() {
                                // "navigate://" links open in-app sections, any other link opens in the external browser
                                @Deprecated("Deprecated in Java")
                                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                                    if (url.startsWith("navigate://")) {
                                        when (url.removePrefix("navigate://")) {
                                            "prontosoccorso" -> parentFragmentManager.beginTransaction()
                                                .replace(R.id.navHostFragment, MapNewFragment.newInstance(HomeMenuItem(LocalizedText.empty(), R.drawable.ic_ps, HomeMenuItemType.PRONTO_SOCCORSO_INFO, false, false, true)), MapNewFragment.TAG)
                                                .addToBackStack(TAG + section.value)
                                                .commit()
                                            "guardia_medica_turistica" -> parentFragmentManager.beginTransaction()
                                                .replace(R.id.navHostFragment, newInstance(HomeMenuItemType.GUARDIA_MEDICA_TURISTICA), TAG)
                                                .addToBackStack(TAG + section.value)
                                                .commit()
                                            "112" -> parentFragmentManager.beginTransaction()
                                                .replace(R.id.navHostFragment, newInstance(HomeMenuItemType.NUMERO_UNICO_EMERGENZA), TAG)
                                                .addToBackStack(TAG + section.value)
                                                .commit()
                                            "116117" -> parentFragmentManager.beginTransaction()
                                                .replace(R.id.navHostFragment, newInstance(HomeMenuItemType.NUMERO_EUROPEO), TAG)
                                                .addToBackStack(TAG + section.value)
                                                .commit()
                                        }
                                    } else { binding!!.root.context.openExternalBrowser(url) }
                                    return true
                                }
                            }
                            // Scripts stay off; the page only needs the stylesheet and static
                            // HTML.
                            content.settings.javaScriptEnabled = false
                            // Put in front of every section's HTML. Its font comes from Google
                            // Fonts, so without network access the sans-serif fallback applies.
                            val contentString = """<style>
    @import url('https://fonts.googleapis.com/css2?family=Titillium+Web:ital,wght@0,200;0,300;0,400;0,600;0,700;0,900;1,200;1,300;1,400;1,600;1,700&display=swap');

    html, body {
        background-color: #eeeff1;
        text-color: #494F50;
        font-family: "Titillium Web", sans-serif;
        line-height: 1;
    }
    
    a {
        color: #1a67b4 !important;
        text-decoration: none;
    }
    ul, ol {
        list-style-type: disc;      
        list-style-position: inside; 
        margin: 0;                   
        padding: 0 0 0 1.5em;        
    }
    li {
        margin: 0 0 8px 0;           
        text-indent: -1.5em;         
    }
    ::-webkit-scrollbar {
        width: 6px;
    }

    ::-webkit-scrollbar-thumb {
        background-color: #c4c4c4;
        border-radius: 3px;
    }

    ::-webkit-scrollbar-thumb:hover {
        background-color: #a0a0a0;
    }

    ::-webkit-scrollbar-track {
        background-color: #f0f0f0;
        border-radius: 3px;
    }
</style>
"""
                            // With a null base URL, relative links in the content have nothing to
                            // resolve against. format simply joins the stylesheet and the content,
                            // in that order.
                            content.loadDataWithBaseURL(null,
                                format("%s%s", contentString, item?.content?.localizedText.orEmpty()), "text/html", "utf-8", null)
                            // Sections not listed fall back to the pharmacy icon. Both guardia
                            // medica types share one icon.
                            icona.setImageResource(
                                when(section) {
                                    HomeMenuItemType.FARMACIE_INFO -> R.drawable.ic_farmacie
                                    HomeMenuItemType.PRONTO_SOCCORSO_INFO -> R.drawable.ic_ps
                                    HomeMenuItemType.NUMERO_EUROPEO -> R.drawable.ic_contatti_utili
                                    HomeMenuItemType.GUARDIA_MEDICA_TURISTICA -> R.drawable.ic_guardia_medica
                                    HomeMenuItemType.NUMERO_UNICO_EMERGENZA -> R.drawable.ic_112
                                    HomeMenuItemType.ASSISTENZA_SANITARIA_UE -> R.drawable.ic_ass_sanit_ue
                                    HomeMenuItemType.ASSISTENZA_SANITARIA_EXTRA_UE -> R.drawable.ic_ass_sanit_extraue
                                    HomeMenuItemType.GUARDIA_MEDICA_TURISTICA_CONTATTI_UTILI -> R.drawable.ic_guardia_medica
                                    else -> R.drawable.ic_farmacie
                                }
                            )
                        }
                    }
                    // Marks the section as loaded even when the data could not be cast and the
                    // page is empty.
                    loaded.set(true)
                    progress?.dismiss()
                }
                is Response.Error<*> -> {
                    // The dialog appears only while an activity is attached. Its positive button
                    // retries the same section with the progress shown; its negative button
                    // navigates back.
                    activity?.showErrorDialog(positiveAction = { _, _ ->
                        progress?.show()
                        infoPageViewModel?.getConfiguration(section)
                    }, negativeAction = { _, _ ->
                        navigateBack()
                    })
                    // Dismissed right away; a retry shows the progress again until the next
                    // response arrives.
                    progress?.dismiss()
                }
            }
        }
    }
}
