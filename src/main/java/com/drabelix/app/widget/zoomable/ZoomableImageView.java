package com.drabelix.app.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view that can be zoomed with a pinch (1x to 3x) and panned while zoomed. Taps,
 * double taps and long presses go to the listener set with setTapListener.
 */
public class ZoomableImageView extends SimpleDraweeView {
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 3f;

    private final Matrix transform = new Matrix();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector panDetector;
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;
    private boolean allowTouchInterceptionWhileZoomed = true;

    public ZoomableImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context);
    }

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) return false;
                transform.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                invalidate();
                return true;
            }
        });
        panDetector.setIsLongpressEnabled(false);
    }

    /**
     * When false, a parent (pager, list) may not take over the touches while the image is zoomed,
     * so drags pan the image.
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        this.allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        this.longpressEnabled = enabled;
        if (tapDetector != null) tapDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * The listener gets the taps; if it also implements OnDoubleTapListener it gets double taps.
     */
    public void setTapListener(GestureDetector.OnGestureListener listener) {
        if (listener == null) {
            tapDetector = null;
            return;
        }
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    float getScale() {
        transform.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    boolean isZoomed() {
        return getScale() > MIN_SCALE + 0.01f;
    }

    /**
     * Scales about the focus point; the scale is kept within 1x to 3x and the image within the
     * view.
     */
    void zoomTo(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = target / getScale();
        transform.postScale(factor, factor, focusX, focusY);
        limitTranslation();
        invalidate();
    }

    void resetZoom() {
        transform.reset();
        invalidate();
    }

    private void limitTranslation() {
        transform.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float width = getWidth();
        float height = getHeight();
        // With scale s the content spans s * size, so the offset may range from size - s * size
        // to 0.
        float minX = width - width * scale;
        float minY = height - height * scale;
        float tx = Math.max(minX, Math.min(0f, matrixValues[Matrix.MTRANS_X]));
        float ty = Math.max(minY, Math.min(0f, matrixValues[Matrix.MTRANS_Y]));
        transform.postTranslate(tx - matrixValues[Matrix.MTRANS_X], ty - matrixValues[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (tapDetector != null) handled = tapDetector.onTouchEvent(event);
        handled |= scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) handled |= panDetector.onTouchEvent(event);
        if (isZoomed() && !allowTouchInterceptionWhileZoomed) {
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        // The down event must be consumed, or the rest of the gesture never arrives.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
