/*
 * Shows the menu of the GIUBILEO home section in a list and keeps it in step with the user's login
 * state. onViewCreated binds the view, attaches the adapter, starts collecting logout and user
 * flows, registers the configuration observer, and then requests the configuration. The
 * configuration observer fills items and the title, while the user observer filters and re-flags
 * the same items when authorization changes. Both observers share items, wasAuthorized and loaded,
 * and both push the list through one adapter.
 */
package it.dorveto.rlgeoapp.presentation.giubileo

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentGiubileoBinding
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.SimpleSectionItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.home.HomeSectionFragment
import it.dorveto.rlgeoapp.presentation.home.HomeSectionMenuAdapter

class GiubileoFragment : HomeSectionFragment(R.layout.fragment_giubileo) {

    /* ######################################################## */

    // Properties

    /* ######################################################## */

    private var binding: FragmentGiubileoBinding? = null

    /**
     * The fragment passes itself as the listener, so taps come back through onItemSelected.
     */
    private val adapter = HomeSectionMenuAdapter(this)

    /**
     * This holds the last list sent to the adapter. Both observers replace it, and the user
     * observer filters whatever the last configuration produced.
     */
    private var items: List<HomeMenuItem> = listOf()

    /* ######################################################## */

    // Lifecycle

    /* ######################################################## */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        binding = FragmentGiubileoBinding.bind(view)

        // A layout manager is set only while an activity is attached, because LinearLayoutManager
        // needs a context.
        activity?.let {

            binding?.giubileoMenu?.let { menu ->

                menu.layoutManager = LinearLayoutManager(it)
                menu.adapter = adapter
            }
        }

        // launchWhenResumed pauses collection whenever the view is not resumed, so logout
        // emissions arriving in that state wait until the fragment resumes.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            homeSectionViewModel?.logoutFlow ?.collect {

                logoutRequested.set(it)
            }
        }

        // Observers are set up before getConfiguration so the Loading and Success responses from
        // that call are observed.
        addUserStateObserver()

        registerObservers()

        homeSectionViewModel?.getConfiguration(HomeSection.GIUBILEO)
    }

    override fun onItemSelected(homeMenuItem: HomeMenuItem) {

        openAppItem(homeMenuItem)
    }

    override fun onDestroyView() {

        // The binding is cleared before super so observers firing after view teardown touch no
        // stale views.
        binding = null
        super.onDestroyView()
    }

    /* ######################################################## */

    // State related functions

    /* ######################################################## */

    private fun addUserStateObserver() {

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            homeSectionViewModel?.userFlow?.collect { currentUser ->

                val oldState = wasAuthorized

                // The first emission always differs when wasAuthorized starts as null, so the list
                // is filtered once on startup.
                if (currentUser.isAuthorized != wasAuthorized) {

                    wasAuthorized = currentUser.isAuthorized

                    // Rebuilds the list only when authorization flips; on logout, items not marked
                    // showOnAnonymous are dropped and never come back here, while on login the
                    // authenticated flag is updated and the configuration is reloaded to restore
                    // hidden items.
                    items = items.filter { item ->

                        if (!currentUser.isAuthorized) item.showOnAnonymous else true

                    }.map { item ->

                        item.copy().also { copy -> copy.authenticated = currentUser.isAuthorized }

                    }

                    adapter.submitList(items)

                    // The reload is gated on loaded so a login arriving before the first
                    // configuration response does not request the configuration twice.
                    if (currentUser.isAuthorized && loaded.get()) {

                        homeSectionViewModel?.getConfiguration(HomeSection.GIUBILEO)
                    }
                }

                // checkSavedSession runs only on the first emission, while the previous state was
                // still null.
                if (oldState == null) {

                    checkSavedSession()
                }
            }
        }
    }

    /* ######################################################## */

    // Logic handler functions

    /* ######################################################## */

    private fun registerObservers() {

        homeSectionViewModel?.configuration?.observe(viewLifecycleOwner) { response ->

            if (response is Response.Loading) {

                progress?.show()

            } else if (response is Response.Success<*>) {

                // Any data that is not a SimpleSectionItem yields an empty list and falls back to
                // the default title.
                val sectionItem = response.data as? SimpleSectionItem

                items = sectionItem?.items ?: listOf()
                // A null wasAuthorized counts as anonymous. For example, items A with
                // showOnAnonymous true and B with false while wasAuthorized is null leave only A,
                // marked authenticated false. This path mutates items in place with apply, whereas
                // the user observer copies them.
                items = items.filter { item ->

                    if (wasAuthorized == true)
                        true
                    else
                        wasAuthorized == true || item.showOnAnonymous

                }.map { item ->

                    item.apply { authenticated = wasAuthorized ?: false }
                }.toList()

                // The localized title is used unless it is null or blank; otherwise the string
                // resource is shown.
                binding?.giubileoTitle?.text = if (!sectionItem?.title?.localizedText.isNullOrBlank())
                    sectionItem?.title?.localizedText ?: ""
                else
                    getString(R.string.section_title_giubileo)

                adapter.submitList(items)
                loaded.set(true)

                progress?.dismiss()

            } else if (response is Response.Error<*>) {

                // Retry shows progress and requests the configuration again, and the negative
                // action leaves the screen. Progress is dismissed right after the dialog opens.
                activity?.showErrorDialog(
                    positiveAction = { _, _ ->
                        progress?.show()
                        homeSectionViewModel?.getConfiguration(HomeSection.GIUBILEO)
                    },
                    negativeAction = { _, _ -> navigateBack() }
                )

                progress?.dismiss()
            }
        }
    }

    /* ######################################################## */

    // Companion object

    /* ######################################################## */

    companion object {

        @JvmStatic fun newInstance() = GiubileoFragment()

        /**
         * The tag is the class's toString form, which includes the "class " prefix.
         */
        val TAG = GiubileoFragment::class.java.toString()
    }
}
