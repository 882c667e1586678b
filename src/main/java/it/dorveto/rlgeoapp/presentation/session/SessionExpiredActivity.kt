/*
 * Hosts the session-expired screen by inflating its view-binding layout, installing the top bar as
 * the action bar with this activity handling its navigation click, and placing a
 * SessionExpiredFragment into the nav host container. Callers start it through the intent from
 * newIntent, and the binding reference is held only from onCreate until onDestroy.
 */
package it.dorveto.rlgeoapp.presentation.session

import android.content.Context
import android.content.Intent
import android.os.Bundle
import it.dorveto.rlgeoapp.databinding.ActivitySessionExpiredBinding
import it.dorveto.rlgeoapp.presentation.common.BaseNestedActivity

/**
 * Activity for session expired.
 */
class SessionExpiredActivity : BaseNestedActivity() {

    companion object {
        private val TAG = SessionExpiredActivity::class.java.toString()

        /**
         * Creates an intent for this activity
         *
         * @param context Current activity context.
         * @return Intent thought for navigation between activity.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, SessionExpiredActivity::class.java)
        }
    }

    private var binding: ActivitySessionExpiredBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySessionExpiredBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        this.setSupportActionBar(binding.topBar)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.topBar.setNavigationOnClickListener(this)

        // This runs on every onCreate, including recreation, so replace swaps any restored
        // fragment for a fresh instance instead of stacking a second one in the container.
        this.supportFragmentManager.beginTransaction()
            .replace(
                binding.navHostFragment.id,
                SessionExpiredFragment.newInstance(),
                SessionExpiredFragment.TAG
            )
            .commit()

        this.binding = binding
    }

    override fun onDestroy() {
        // The reference is cleared before super so the activity stops pointing at its view tree
        // once it is destroyed.
        this.binding = null
        super.onDestroy()
    }
}
