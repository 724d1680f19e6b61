/*
 * A LinearLayoutManager whose smooth scrolls travel at a fixed speed per inch of screen.
 */
package com.drabelix.app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    private Context context;
    /**
     * This is the time in milliseconds to scroll one inch, so a smaller value scrolls faster.
     */
    private float baseSpeed = 80F;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            // milliseconds per pixel: baseSpeed milliseconds per inch
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // On a 320 dpi screen this gives 80 / 320 = 0.25 ms per pixel, so 320 pixels (one
                // inch) take 80 ms.
                return baseSpeed / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // This delegates to the layout manager, so the scroll direction follows its
                // orientation and reverseLayout setting.
                return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
