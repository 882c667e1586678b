/*
 * Extension functions that place fragments into an activity container, by default
 * R.id.navHostFragment. navigateBottomBarTo reuses a HomeSectionFragment already added under the
 * tag, unwinding the sections after it, and adds a new one only otherwise. navigateWizardTo always
 * replaces the container's content. Both name back stack entries after the tag, which the pops
 * rely on.
 */
package it.dorveto.rlgeoapp.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.presentation.home.HomeSectionFragment

fun AppCompatActivity.navigateBottomBarTo(
    fragment: Fragment,
    fragmentTag: String,
    container: Int = R.id.navHostFragment,
    addToBackStack: Boolean = true
) {
    val fragmentManager = supportFragmentManager

    // Controllo sui fragment branch
    val fragments = fragmentManager.fragments.filterIsInstance<HomeSectionFragment>()
    // targetIndex is -1 when no section has the tag yet; the visible section is then only hidden
    // and a new one is added over it.
    fragments.firstOrNull { it.tag == fragmentTag }.let { targetFragment ->
        val targetIndex = if (targetFragment != null) fragments.indexOf(targetFragment) else -1
        fragments.firstOrNull { it.isVisible }?.let { visibleFragment ->
            if (targetIndex < 0) {
                fragmentManager.beginTransaction().hide(visibleFragment).commit()
            } else {
                // Example: with sections A, B, C and target B at index 1, C's entry, found by its
                // tag name, is popped inclusive, leaving B.
                fragments.forEachIndexed { index, hsf ->
                    if (index > targetIndex) hsf.tag?.let { fragmentManager.popBackStackImmediate(it, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
                }
            }
        }
    }
    // An existing section is shown and the function returns, so no duplicate is added.
    fragments.firstOrNull { it.tag == fragmentTag }?.let { hideFragment ->
        fragmentManager.beginTransaction().show(hideFragment).commit()
        return
    }
    fragmentManager.beginTransaction().apply {
        add(container, fragment, fragmentTag)
        if (addToBackStack) addToBackStack(fragmentTag)
    }.commit()
    return
}

fun AppCompatActivity.navigateWizardTo(
    fragment: Fragment,
    fragmentTag: String,
    container: Int = R.id.navHostFragment,
    addToBackStack: Boolean = true
) {
    val fragmentManager = supportFragmentManager
    fragmentManager.beginTransaction().apply {
        replace(container, fragment, fragmentTag)
        if (addToBackStack) addToBackStack(fragmentTag)
    }.commit()
}
