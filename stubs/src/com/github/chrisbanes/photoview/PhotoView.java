// Stand-in for PhotoView (com.github.chrisbanes:PhotoView 2.x, not served) PhotoView: an ImageView that reports taps
// on the photo and keeps a zoom scale (between the minimum and maximum) applied to the image through its matrix.
// No pinch gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MAXIMUM_SCALE = 3.0f;

    private OnPhotoTapListener onPhotoTapListener;
    private float scale = MINIMUM_SCALE;
    private GestureDetector gestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }

    public float getMaximumScale() {
        return MAXIMUM_SCALE;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    /** Zooms about the view's centre; the stand-in applies it at once, animate or not. */
    public void setScale(float scale, boolean animate) {
        // PhotoView throws IllegalArgumentException for a scale outside its minimum and maximum;
        // here the value is clamped instead.
        this.scale = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale));
        // PhotoView sets the MATRIX scale type itself; here the zoom shows only if the caller has
        // set MATRIX.
        if (getDrawable() != null && getScaleType() == ScaleType.MATRIX) {
            Matrix matrix = new Matrix();
            matrix.setScale(this.scale, this.scale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(matrix);
        }
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        // With no drawable, PhotoView has no display rect and reports no tap; here the whole view
        // counts as the photo.
        if (drawable == null) return new RectF(0, 0, getWidth(), getHeight());
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect.width() > 0 && rect.height() > 0 ? rect : new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
