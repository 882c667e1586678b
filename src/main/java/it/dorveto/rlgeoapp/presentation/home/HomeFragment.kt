/*
 * Shows the home menu as a list, built from the home-section configuration and the user's login
 * state, with a Login or Logout entry always placed first. onViewCreated binds the view, attaches
 * the shared adapter, starts the logout and user-state collectors, registers the configuration
 * observer and only then requests the HOME configuration. The configuration observer and the
 * user-state collector both rebuild the items and configItems fields and read and write
 * wasAuthorized, so whichever runs last decides what is shown. Taps on slider entries open a
 * browser or a menu action, and menu taps open the chosen menu action.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.DimenRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.LocalizedText
import it.dorveto.rlgeoapp.databinding.FragmentHomeBinding
import it.dorveto.rlgeoapp.domain.models.AppItem
import it.dorveto.rlgeoapp.domain.models.ExternalItem
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.HomeSectionItem
import it.dorveto.rlgeoapp.domain.models.HomeSliderItem
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.HomeMenuItemType
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.openInternalBrowser
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import timber.log.Timber

/**
 * Handles both menu taps (onItemSelected) and slider taps (onSliderItemSelected) as the listener
 * passed to its adapters.
 */
class HomeFragment : HomeSectionFragment(R.layout.fragment_home), HomeSectionSliderAdapter.SliderItemSelectedListener {

    companion object {
        private const val SLIDER_POSITION_BUNDLE_KEY = "position"

        /**
         * Used as the Timber tag when opening the external browser fails.
         */
        val TAG: String = HomeFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view's hierarchy alive.
     */
    private var binding: FragmentHomeBinding? = null
    /**
     * Created once per fragment instance, so it survives view recreation and is reattached to each
     * new RecyclerView.
     */
    private val adapter = HomeSectionMenuAdapter(this)
    /**
     * The list currently submitted to the adapter, whose first element is the Login or Logout
     * entry.
     */
    private var items: List<HomeMenuItem> = emptyList()
    /**
     * The unfiltered configuration items, kept so the menu can be rebuilt when the login state
     * changes.
     */
    private var configItems: List<HomeMenuItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentHomeBinding.bind(view)
        // The layout manager and adapter are attached only while the fragment has an activity.
        activity?.let { context ->
            binding?.homeMenu?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }
        }
        // launchWhenResumed pauses collection while the view is not resumed, and each logout value
        // is stored in logoutRequested.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            homeSectionViewModel?.logoutFlow?.collect {
                logoutRequested.set(it)
            }
        }
        addUserStateObserver()
        // Registering the observer before requesting the configuration means the first Loading and
        // Success responses reach this fragment.
        registerObservers(savedInstanceState)
        homeSectionViewModel?.getConfiguration(HomeSection.HOME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Cleared before super so no binding outlives the view.
        binding = null
        super.onDestroyView()
    }

    override fun onItemSelected(homeMenuItem: HomeMenuItem) {
        openAppItem(homeMenuItem)
    }

    /**
     * ExternalItem.external chooses between the system browser and the in-app browser, and an
     * AppItem opens its action just as a menu tap would.
     */
    override fun onSliderItemSelected(homeSliderItem: HomeSliderItem) {
        activity?.let { context ->
            when (homeSliderItem) {
                is ExternalItem -> {
                    if (homeSliderItem.external) {
                        try {
                            context.openExternalBrowser(homeSliderItem.url)
                        } catch (e: Exception) {
                            // Any failure to launch the browser is logged, and a neutral dialog is
                            // kept in the dialog field.
                            Timber.tag(TAG).e(e)
                            this@HomeFragment.dialog = activity?.let {
                                    it.showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.no_browser_error_title,
                                        message = R.string.no_browser_error_message,
                                        buttonText = R.string.ok_button
                                    ) { _, _ -> }
                                }
                        }
                    } else {
                        // Falls back to an empty title when the item has none.
                        context.openInternalBrowser(homeSliderItem.url, homeSliderItem.title?.localizedText.orEmpty())
                    }
                }
                is AppItem -> {
                    // An AppItem without an action is ignored.
                    homeSliderItem.action?.let {
                        openAppItem(it)
                    }
                }
            }
        }
    }

    private fun addUserStateObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // The first user state is emitted once the provider's configuration is loaded: load it if nothing has yet.
            runCatching { homeSectionViewModel?.getAuthState() }
            homeSectionViewModel?.userFlow?.collect { userState ->
                // state before this emission, used to detect the first one
                val previousAuthorized = wasAuthorized
                // Rebuilds only when the login state differs from the last one seen, so repeated
                // equal emissions leave the list alone.
                if (userState.isAuthorized != wasAuthorized) {
                    wasAuthorized = userState.isAuthorized
                    // Keeps the current head and appends every config item, e.g. items [Login, A,
                    // B] with configItems [A, B, C] gives [Login, A, B, C] before the head is
                    // replaced.
                    val editedItems = (items.take(1) + configItems).toMutableList()
                    // When both lists are empty no Login or Logout entry is added.
                    if (editedItems.size > 0) {
                        if (userState.isAuthorized) {
                            editedItems[0] =
                                HomeMenuItem(
                                    title = LocalizedText(italian = "Esci", english = "Logout", spanish = "Logout"),
                                    icon = R.drawable.ic_esci_bianco,
                                    action = HomeMenuItemType.LOGOUT,
                                    false,
                                    false,
                                    true
                                )
                        } else {
                            editedItems[0] =
                                HomeMenuItem(
                                    title = LocalizedText(italian = "Accedi", english = "Login", spanish = "Iniciar sesión"),
                                    icon = R.drawable.ic_blu_accedi,
                                    action = HomeMenuItemType.LOGIN,
                                    false,
                                    false,
                                    true
                                )
                        }
                    }
                    // Anonymous users see only items with showOnAnonymous, while authorized users
                    // see every item, and authenticated is set on the object returned by copy().
                    items = editedItems.filter { !userState.isAuthorized && it.showOnAnonymous || userState.isAuthorized }.map { menuItem ->
                        menuItem.copy().apply {
                            authenticated = userState.isAuthorized
                        }
                    }
                    adapter.submitList(items)
                    updateLoginStatus()
                }
                // previousAuthorized is null only before the first emission has been handled, so
                // checkSavedSession runs once per collector.
                if (previousAuthorized == null) {
                    checkSavedSession()
                }
            }
        }
    }

    private fun registerObservers(savedInstanceState: Bundle?) {
        homeSectionViewModel?.configuration?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> {
                    progress?.show()
                }
                is Response.Success<*> -> {
                    // Data that is not a HomeSectionItem gives an empty menu and an empty title.
                    val response = response.data as? HomeSectionItem
                    binding?.apply {
                        // Stored unfiltered so the user-state collector can rebuild from it.
                        configItems = response?.items ?: emptyList()
                        items = (response?.items ?: emptyList())
                            .filter {
                                // Uses the same rule as the user-state collector, with a null
                                // login state counted as anonymous.
                                wasAuthorized != true && it.showOnAnonymous || wasAuthorized == true
                            }
                            .apply {
                                // Sets authenticated directly on the response objects, which are
                                // the same objects held in configItems.
                                this.forEach {
                                    it.authenticated = wasAuthorized ?: false
                                }
                            }
                            .toMutableList()
                            .apply {
                                // A null or false login state puts Login first, and true puts
                                // Logout first.
                                if (wasAuthorized == null || wasAuthorized == false) {
                                    add(
                                        0,
                                        HomeMenuItem(
                                            title = LocalizedText(italian = "Accedi", english = "Login", spanish = "Iniciar sesión"),
                                            icon = R.drawable.ic_blu_accedi,
                                            action = HomeMenuItemType.LOGIN,
                                            false,
                                            false,
                                            true
                                        )
                                    )
                                } else {
                                    add(
                                        0,
                                        HomeMenuItem(
                                            title = LocalizedText(italian = "Esci", english = "Logout", spanish = "Logout"),
                                            icon = R.drawable.ic_esci_bianco,
                                            action = HomeMenuItemType.LOGOUT,
                                            false,
                                            false,
                                            true
                                        )
                                    )
                                }
                            }
                        title.text = response?.title?.localizedText.orEmpty()
                        adapter.submitList(items)
                    }
                    // loaded is set only after a successful configuration.
                    loaded.set(true)
                    progress?.dismiss()
                }
                is Response.Error<*> -> {
                    // Retry shows the progress dialog and requests the configuration again, while
                    // the negative button leaves the screen.
                    activity?.let { context ->
                        context.showErrorDialog(
                            positiveAction = { _, _ ->
                                progress?.show()
                                homeSectionViewModel?.getConfiguration(HomeSection.HOME)
                            },
                            negativeAction = { _, _ ->
                                this@HomeFragment.navigateBack()
                            }
                        )
                    }
                    // The progress dialog is dismissed right away, whatever the user later picks.
                    progress?.dismiss()
                }
            }
        }
    }

    private fun setupViewPager(viewPager: ViewPager2, items: List<HomeSliderItem>) {
        // Gives endless scrolling: with 5 items, settling or starting a drag on page 0 jumps
        // without animation to page 3, and page 4 jumps to page 1, so the end pages only act as
        // lead-ins.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // wrap around at the first and last page for endless scrolling
                if (state == ViewPager2.SCROLL_STATE_IDLE || state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    if (viewPager.currentItem == 0) {
                        viewPager.setCurrentItem(items.size - 2, false)
                    } else if (viewPager.currentItem == items.size - 1) {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }
        })
        // Keeps one neighbour on each side laid out so its edge can be seen.
        viewPager.offscreenPageLimit = 1
        // offsetPx is the visible part of the next item plus the current item's margin.
        val offsetPx = viewPager.context.resources.getDimensionPixelSize(R.dimen.slider_next_item_visible) + viewPager.context.resources.getDimensionPixelSize(R.dimen.slider_current_item_margin)
        // A page at position 1 is shifted left by offsetPx, and one at -1 is shifted right,
        // pulling the neighbours into view at the edges.
        viewPager.setPageTransformer { page: View, position: Float ->
            page.translationX = -offsetPx * position
        }
        // Adds the same margin on both sides of every slider page.
        viewPager.addItemDecoration(HorizontalMarginItemDecoration(viewPager.context, R.dimen.slider_item_horizontal_margin))
        viewPager.adapter = HomeSectionSliderAdapter(items, this@HomeFragment)
    }

    internal fun updateLoginStatus() {
    }

    /**
     * Turns a dimension resource into pixels once, at construction, and applies it as equal left
     * and right offsets to every item.
     */
    inner class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginInDp: Int) : RecyclerView.ItemDecoration() {

        private val horizontalMarginInPx: Int = context.resources.getDimensionPixelSize(horizontalMarginInDp)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
