/*
 * Tests ManualAddressFragment and ManualCityFragment on their own inside a plain FragmentActivity.
 * Each dialog gets a Target fragment as its target, so its result lands in Target.results. After
 * every edit the main looper is advanced 600 ms before the OK button is read, and every click is
 * followed by idle() so the result is delivered before the assertions.
 */
package it.dorveto.rlgeoapp.presentation.maps

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentManualAddressBinding
import it.dorveto.rlgeoapp.databinding.FragmentManualCityBinding
import it.dorveto.rlgeoapp.presentation.maps.common.ManualAddressFragment
import it.dorveto.rlgeoapp.presentation.maps.common.ManualCityFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The dialogs a map screen opens when the device gives no position: the typed address or city goes back to the map
 * fragment that opened them (its onActivityResult), as MapFragment.queryManualAddress and the out-of-hours doctor
 * screen expect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManualPositionDialogsTest {

    /** Stands where the map fragment would: records what the dialog hands back. */
    class Target : Fragment() {
        /**
         * Each delivery is appended as (requestCode, resultCode, data) in arrival order, so tests
         * check both the count and the order.
         */
        val results = mutableListOf<Triple<Int, Int, Intent?>>()

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results += Triple(requestCode, resultCode, data)
        }
    }

    private fun host(): Pair<FragmentActivity, Target> {
        // The theme is set after setup, before any dialog is shown, so the dialogs inflate their
        // views with the app's theme.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_SaluteLazio)
        val target = Target()
        // commitNow attaches Target at once, so it is already in the same FragmentManager when a
        // dialog names it as target.
        activity.supportFragmentManager.beginTransaction().add(target, "target").commitNow()
        return activity to target
    }

    /**
     * Advances the main looper's clock by delay ms and runs whatever becomes due; with 0 it runs
     * only what is due now.
     */
    private fun idle(delay: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay))

    @Test
    fun typedAddressGoesBackToTheMap() {
        val (activity, target) = host()
        val dialog = ManualAddressFragment.newInstance()
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(target, ManualAddressFragment.MANUAL_ADDRESS_REQUEST_CODE)
        dialog.showNow(activity.supportFragmentManager, ManualAddressFragment.TAG)
        val binding = FragmentManualAddressBinding.bind(dialog.requireView())

        // A text of spaces alone must leave OK disabled and put the error text on the input's
        // label.
        binding.manualAddressInput.setText("   ")
        idle(600)
        assertFalse(binding.manualAddressOkBtn.isEnabled)
        assertEquals(activity.getString(R.string.manual_address_error_text), binding.manualAddressLabel.error?.toString())

        binding.manualAddressInput.setText("Via Cristoforo Colombo 212, Roma")
        idle(600)
        assertTrue(binding.manualAddressOkBtn.isEnabled)
        binding.manualAddressOkBtn.performClick()
        idle()

        val (requestCode, resultCode, data) = target.results.single()
        assertEquals(1, requestCode)
        assertEquals(Activity.RESULT_OK, resultCode)
        // The typed address comes back unchanged under LOCATION_BUNDLE_KEY.
        assertEquals("Via Cristoforo Colombo 212, Roma", data?.getStringExtra(ManualAddressFragment.LOCATION_BUNDLE_KEY))
    }

    @Test
    fun cityDialogSendsTheCityOrNothing() {
        val (activity, target) = host()
        fun open(): FragmentManualCityBinding {
            // Each open() builds a new dialog with the same target and tag, so the two results
            // come from separate instances.
            val dialog = ManualCityFragment.newInstance()
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(target, ManualCityFragment.MANUAL_CITY_REQUEST_CODE)
            dialog.showNow(activity.supportFragmentManager, ManualCityFragment.TAG)
            return FragmentManualCityBinding.bind(dialog.requireView())
        }

        open().apply {
            manualCityInput.setText("Viterbo")
            idle(600)
            manualCityOkBtn.performClick()
        }
        idle()
        // Cancel is pressed without typing and must report RESULT_CANCELED with no data.
        open().manualCityCancelBtn.performClick()
        idle()

        // Exactly two results, in order: the OK one first, then the cancelled one.
        assertEquals(2, target.results.size)
        val (requestCode, resultCode, data) = target.results[0]
        assertEquals(ManualCityFragment.MANUAL_CITY_REQUEST_CODE, requestCode)
        assertEquals(Activity.RESULT_OK, resultCode)
        assertEquals("Viterbo", data?.getStringExtra(ManualCityFragment.CITY_BUNDLE_KEY))
        assertEquals(Activity.RESULT_CANCELED, target.results[1].second)
        assertNull(target.results[1].third)
    }
}
