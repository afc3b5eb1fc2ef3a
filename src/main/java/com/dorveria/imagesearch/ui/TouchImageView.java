package com.dorveria.imagesearch.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorveria.imagesearch.R$styleable;

/**
 * An image view that fits its image into the view and lets the user zoom it with a pinch or a
 * double tap and pan it while zoomed. normalizedScale is the zoom relative to the fitted image
 * (1 = fitted). A single tap is passed on to performClick(), so an OnClickListener still works.
 * An OnTouchListener set on this view is told about every touch event, but its return value is
 * ignored: the view always handles the gesture itself.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Zoom relative to the fitted image; 1 shows the whole image. */
    public float normalizedScale = 1f;

    private boolean zoomEnabled = true;
    private Matrix imageMatrix;
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchListener userTouchListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.TouchImageView, 0, 0);
            try {
                zoomEnabled = a.getBoolean(0, true);
            } finally {
                a.recycle();
            }
        }
        imageMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                if (normalizedScale > MIN_SCALE) {
                    scaleBy(MIN_SCALE / normalizedScale, getWidth() / 2f, getHeight() / 2f);
                } else {
                    scaleBy(DOUBLE_TAP_SCALE / normalizedScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (normalizedScale <= MIN_SCALE) {
                    return false;
                }
                imageMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }
        });
        fitImageToView();
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * Fits the image into the view, centred, then applies normalizedScale around the centre.
     * Setting normalizedScale to 1 first resets the zoom.
     */
    public void fitImageToView() {
        if (imageMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        imageMatrix.reset();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            setImageMatrix(imageMatrix);
            return;
        }
        float fitScale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
        normalizedScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, normalizedScale));
        float scale = fitScale * normalizedScale;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                (viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        fixTranslation();
    }

    /** Multiplies the zoom by factor around (focusX, focusY), kept within MIN_SCALE..MAX_SCALE. */
    private void scaleBy(float factor, float focusX, float focusY) {
        if (!zoomEnabled || getDrawable() == null) {
            return;
        }
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, normalizedScale * factor));
        float applied = target / normalizedScale;
        normalizedScale = target;
        imageMatrix.postScale(applied, applied, focusX, focusY);
        fixTranslation();
    }

    /**
     * Keeps the image on screen: an image narrower (or lower) than the view is centred on that
     * axis; a larger one may not leave a gap at either edge.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageMatrix.getValues(values);
            float scale = values[Matrix.MSCALE_X];
            values[Matrix.MTRANS_X] = clampTranslation(values[Matrix.MTRANS_X], getWidth(), drawable.getIntrinsicWidth() * scale);
            values[Matrix.MTRANS_Y] = clampTranslation(values[Matrix.MTRANS_Y], getHeight(), drawable.getIntrinsicHeight() * scale);
            imageMatrix.setValues(values);
        }
        setImageMatrix(imageMatrix);
    }

    private static float clampTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        return Math.max(viewSize - contentSize, Math.min(0f, trans));
    }

    /**
     * True while the zoomed image has more to show in that direction: a negative direction asks
     * about the left edge, a positive one about the right edge.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null || normalizedScale <= MIN_SCALE) {
            return false;
        }
        imageMatrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float contentWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (direction < 0) {
            return transX < -1f;
        }
        return transX + contentWidth > getWidth() + 1f;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Kept and called from onTouchEvent, so a listener that returns true cannot stop zooming.
        userTouchListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (userTouchListener != null) {
            userTouchListener.onTouch(this, event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        normalizedScale = 1f;
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }
}
