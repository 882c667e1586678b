/*
 * Completes the first half of a card flip: when the outgoing animation ends, it hands the
 * direction flag and both views to a CardViewsSwapper.
 */
package it.dorveto.rlgeoapp.presentation.animations

import android.view.View
import android.view.animation.Animation

class CardFlipAnimationListener (
    private val isFirstView: Boolean,
    private val firstView: View,
    private val secondView: View
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {

        // Posting queues the swap on firstView's UI thread rather than running it inside the
        // animation callback.
        firstView.post(
            CardViewsSwapper(
                isFirstView,
                firstView,
                secondView
            )
        )

    }

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
