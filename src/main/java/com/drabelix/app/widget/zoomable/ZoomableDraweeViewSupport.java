/*
 * Adds no behaviour of its own: each constructor hands its arguments to the matching
 * ZoomableImageView constructor, which sets up pinch zoom, panning and the tap detector.
 */
package com.drabelix.app.widget.zoomable;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * The zoomable Fresco view as used in layouts (photo preview screens).
 */
public class ZoomableDraweeViewSupport extends ZoomableImageView {

    public ZoomableDraweeViewSupport(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ZoomableDraweeViewSupport(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so it must stay for the view to be
     * declared in XML.
     */
    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
