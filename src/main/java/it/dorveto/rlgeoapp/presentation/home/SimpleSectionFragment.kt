/*
 * Shared base of the section tabs: onViewCreated takes title and list from bindViews, attaches the
 * menu adapter, starts collecting logout and user state, observes the configuration and only then
 * requests it for homeSection. Configuration responses fill items filtered by wasAuthorized; user
 * changes refilter and re-mark the current items. Taps go to openAppItem.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.dorveto.rlgeoapp.domain.models.HomeMenuItem
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.SimpleSectionItem
import it.dorveto.rlgeoapp.domain.models.enums.HomeSection
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.showErrorDialog

/**
 * A bottom bar tab that shows the menu of one Remote Config section (a SimpleSectionItem): title and
 * items, filtered by the sign-in state as the home section does.
 */
abstract class SimpleSectionFragment(
    contentLayoutId: Int,
    private val homeSection: HomeSection,
    @StringRes private val defaultTitle: Int
) : HomeSectionFragment(contentLayoutId) {

    /**
     * The fragment is its own MenuItemSelectedListener, so taps land in onItemSelected.
     */
    private val adapter = HomeSectionMenuAdapter(this)

    /**
     * Last list submitted to the adapter; user state changes filter from it, so rows it dropped
     * come back only with a new configuration.
     */
    private var items: List<HomeMenuItem> = listOf()

    private var titleView: TextView? = null

    /**
     * The title and the menu list of the section layout.
     */
    protected abstract fun bindViews(view: View): Pair<TextView, RecyclerView>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val (title, menu) = bindViews(view)
        titleView = title
        menu.layoutManager = LinearLayoutManager(view.context)
        menu.adapter = adapter

        // Collection runs only while the view is resumed and ends with the view's lifecycle; each
        // value is stored in logoutRequested.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            homeSectionViewModel?.logoutFlow?.collect {
                logoutRequested.set(it)
            }
        }
        addUserStateObserver()
        registerObservers()
        homeSectionViewModel?.getConfiguration(homeSection)
    }

    override fun onItemSelected(homeMenuItem: HomeMenuItem) {
        openAppItem(homeMenuItem)
    }

    override fun onDestroyView() {
        titleView = null
        super.onDestroyView()
    }

    private fun addUserStateObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            homeSectionViewModel?.userFlow?.collect { currentUser ->
                val oldState = wasAuthorized
                if (currentUser.isAuthorized != wasAuthorized) {
                    wasAuthorized = currentUser.isAuthorized
                    // Example: signing out (true to false) keeps only showOnAnonymous rows and
                    // marks them unauthenticated; signing in (null or false to true) keeps every
                    // row and marks all authenticated. Copies are marked, leaving the objects
                    // already submitted untouched.
                    items = items.filter { item ->
                        if (!currentUser.isAuthorized) item.showOnAnonymous else true
                    }.map { item ->
                        item.copy().also { copy -> copy.authenticated = currentUser.isAuthorized }
                    }
                    adapter.submitList(items)
                    // Rows shown to signed-in users only (logout) come back with the section read again
                    if (currentUser.isAuthorized && loaded.get()) homeSectionViewModel?.getConfiguration(homeSection)
                }
                // wasAuthorized is null until the first user value and is then set from a non-null
                // flag, so checkSavedSession runs only for a value seen while it is still null.
                if (oldState == null) {
                    checkSavedSession()
                }
            }
        }
    }

    private fun registerObservers() {
        homeSectionViewModel?.configuration?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> progress?.show()
                is Response.Success<*> -> {
                    val sectionItem = response.data as? SimpleSectionItem
                    // Rows follow the last known state: while wasAuthorized is null or false only
                    // showOnAnonymous items are kept and all are marked unauthenticated.
                    items = (sectionItem?.items ?: listOf()).filter { item ->
                        wasAuthorized == true || item.showOnAnonymous
                    }.map { item ->
                        item.apply { authenticated = wasAuthorized ?: false }
                    }
                    // A blank or missing section title falls back to defaultTitle.
                    titleView?.text = if (!sectionItem?.title?.localizedText.isNullOrBlank())
                        sectionItem?.title?.localizedText ?: ""
                    else
                        getString(defaultTitle)
                    adapter.submitList(items)
                    // Lets a later sign-in read the section again.
                    loaded.set(true)
                    progress?.dismiss()
                }
                is Response.Error<*> -> {
                    // Retry shows progress and requests the same section again; cancel leaves the
                    // tab through navigateBack.
                    activity?.showErrorDialog(
                        positiveAction = { _, _ ->
                            progress?.show()
                            homeSectionViewModel?.getConfiguration(homeSection)
                        },
                        negativeAction = { _, _ -> navigateBack() }
                    )
                    progress?.dismiss()
                }
            }
        }
    }
}
