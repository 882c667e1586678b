/*
 * Runs the second half of a card flip. It swaps which view is visible and starts a 500 ms
 * decelerating CardFlipAnimation on the view just shown. When isFirstView is true, firstView
 * leaves and secondView arrives; when false, the reverse. Once the animation ends, only the shown
 * card stays interactive.
 */
package it.dorveto.rlgeoapp.presentation.animations

import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

class CardViewsSwapper(
    private val isFirstView: Boolean,
    private val firstView: View,
    private val secondView: View
) : Runnable {

    override fun run() {

        // The pivot comes from firstView's size in both branches. For example, a 300x200 px view
        // gives (150, 100).
        val centerX = firstView.width.toFloat() / 2.0f
        val centerY = firstView.height.toFloat() / 2.0f

        val cardFlipAnimation: CardFlipAnimation

        // Hide the card that was flipped away and rotate the other one in from its edge
        if (isFirstView) {

            firstView.visibility = View.GONE
            secondView.visibility = View.VISIBLE
            // Both branches end at 0f and differ only in the sign of the first argument.
            cardFlipAnimation = CardFlipAnimation(
                -90.0f,
                0f,
                centerX,
                centerY
            )

        } else {

            secondView.visibility = View.GONE
            firstView.visibility = View.VISIBLE
            cardFlipAnimation = CardFlipAnimation(
                90.0f,
                0f,
                centerX,
                centerY
            )

        }

        cardFlipAnimation.duration = 500L
        // fillAfter keeps the final transformation applied once the animation stops, instead of
        // resetting the view.
        cardFlipAnimation.fillAfter = true
        cardFlipAnimation.interpolator = DecelerateInterpolator()
        cardFlipAnimation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {

            }

            // Only the card now shown stays interactive
            override fun onAnimationEnd(animation: Animation?) {

                // Interaction is toggled only after the animation completes, so neither card takes
                // input mid-flip.
                if (isFirstView) {

                    firstView.apply {
                        isEnabled = false
                        isFocusable = false
                        isFocusableInTouchMode = false
                        isClickable = false
                    }

                    secondView.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        // Focus moves to the arriving card; the leaving one has just been made
                        // unfocusable.
                        requestFocus()
                    }

                } else {

                    secondView.apply {
                        isEnabled = false
                        isFocusable = false
                        isFocusableInTouchMode = false
                        isClickable = false
                    }

                    firstView.apply {
                        isEnabled = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        requestFocus()
                    }

                }

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })

        // The animation runs on the view made VISIBLE above. The other view is GONE at this point.
        if (isFirstView) {
            secondView.startAnimation(cardFlipAnimation)
        } else {
            firstView.startAnimation(cardFlipAnimation)
        }

    }

}
