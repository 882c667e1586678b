/*
 * Interpolates a rotation about the Y axis between two angles and turns it into each frame's
 * transformation matrix through a Camera, then moves the pivot to the given center. initialize
 * must run before frames are drawn, because the camera only exists from then on.
 */
package it.dorveto.rlgeoapp.presentation.animations

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Rotates a view around its vertical axis, through the given center, from one angle to another
 * (in degrees): each half of a card flip.
 */
class CardFlipAnimation(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float
) : Animation() {

    private var camera: Camera? = null

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val camera = camera ?: return
        // The angle is linear in time: from 0 to 90 at interpolatedTime 0.5 gives 45.
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix

        camera.save()
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()

        // Rotate around the center instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
