package com.drabelix.app.widget.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap on a ZoomableImageView: zooms to 2x around the tap, or back to 1x when zoomed.
 */
public class ZoomTapListener extends GestureDetector.SimpleOnGestureListener {
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableImageView view;

    public ZoomTapListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.isZoomed()) {
            view.resetZoom();
        } else {
            view.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
