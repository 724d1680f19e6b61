/*
 * Draws a dot-style page indicator near the bottom of a horizontal RecyclerView after the items
 * are drawn. onDraw centres a row of inactive dots, one per item, then places the active dot from
 * the first visible child. The active dot slides toward the next dot as that child scrolls out.
 * For an InfiniteScrollAdapter the dot count is its real item list size, and positions wrap modulo
 * that count. When scrolling past the last item, the active dot shrinks in place while the first
 * dot grows.
 */
package com.drabelix.app.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.ui.adapter.InfiniteScrollAdapter;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {
    private float dotRadius = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_5) / 2;
    private float activeDotRadius = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_6) / 2;
    private float dotSpacing = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_6);
    private float bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.dp_10);

    /**
     * One Paint serves both dot kinds. Its color is reset before each drawing pass.
     */
    private Paint inactivePaint = new Paint();
    private int inactiveColor = ResourceUtils.getColor(R.color.white_trans_9f);
    private int activeColor = ResourceUtils.getColor(R.color.white);

    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public PageIndicatorDecoration() {
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStyle(Paint.Style.FILL);
    }

    private void drawInactiveDots(Canvas c, float leftDotCenterX, float dotCenterY, int itemCount) {
        float currentLeft = leftDotCenterX;
        inactivePaint.setColor(inactiveColor);
        // Centre-to-centre distance. For example, radius 7 and spacing 18 give a step of 32.
        float step = dotRadius * 2 + dotSpacing;
        for (int i = 0; i < itemCount; i++) {
            // currentLeft tracks each dot's left edge, so the centre is offset by one radius.
            c.drawCircle(currentLeft + dotRadius, dotCenterY, dotRadius, inactivePaint);
            currentLeft += step;
        }
    }

    private void drawActiveDotsFromLayout(Canvas c, RecyclerView parent, float leftDotCenterX,
                                          float dotCenterY, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            // The cast requires a LinearLayoutManager or a subclass of it. Any other manager
            // throws here.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int activePosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (activePosition == RecyclerView.NO_POSITION) {
                return;
            }

            View activeChild = linearLayoutManager.findViewByPosition(activePosition);
            if (activeChild == null) {
                return;
            }

            int left = activeChild.getLeft();
            int width = activeChild.getWidth();


            // -left/width gives scroll progress. For example, a width of 1000 and a left of -250
            // give 0.25 before easing. With an infinite adapter, position 7 over 3 items maps to
            // dot 1.
            drawActiveDot(c, parent, leftDotCenterX, dotCenterY, parent.getAdapter() instanceof InfiniteScrollAdapter ? activePosition % itemCount : activePosition, interpolator.getInterpolation(-left / (float) width), itemCount);

        }
    }

    private void drawActiveDot(Canvas c, RecyclerView parent, float leftDotCenterX, float dotCenterY, int position, float progress, int itemCount) {
        inactivePaint.setColor(activeColor);
        float step = dotRadius * 2 + dotSpacing;
        // Progress is exactly 0 only when the first visible child's left edge is at 0.
        if (progress == 0f) {
            // No swipe. Draw a normal indicator.
            c.drawCircle(leftDotCenterX + position * step + dotRadius, dotCenterY, activeDotRadius, inactivePaint);
        } else {
            float currentLeft = leftDotCenterX + position * step;
            // The dot moves linearly across one step as progress goes from 0 to 1, toward the next
            // dot.
            float nextLeft = leftDotCenterX + position * step + (dotRadius * 2 + dotSpacing) * progress;


            // On the last item of an infinite adapter there is no dot to the right. The active dot
            // instead shrinks in place, to 75 percent radius at progress 0.25.
            if (!(parent.getAdapter() instanceof InfiniteScrollAdapter) || position != itemCount - 1){
                c.drawCircle(nextLeft + dotRadius, dotCenterY, activeDotRadius, inactivePaint);
            } else {
                c.drawCircle(currentLeft + dotRadius, dotCenterY, activeDotRadius * (1 - progress), inactivePaint);
            }

            // It grows at the first dot in step with the shrink, to 25 percent radius at progress
            // 0.25, so the indicator appears to wrap around.
            if (parent.getAdapter() instanceof InfiniteScrollAdapter && position == itemCount - 1)
                c.drawCircle(leftDotCenterX + dotRadius, dotCenterY, activeDotRadius * progress, inactivePaint);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (parent.getAdapter() == null)
            return;

        int itemCount;
        if (parent.getAdapter() instanceof InfiniteScrollAdapter) {
            // Counts the adapter's real items rather than getItemCount(), so the dots match the
            // distinct pages.
            itemCount = ((InfiniteScrollAdapter) parent.getAdapter()).getItems().size();
        } else {
            itemCount = parent.getAdapter().getItemCount();
        }
        if (itemCount <= 0) {
            return;
        }

        //center horizontally, calculate width and subtract half from center
        float totalLength = dotRadius * 2 * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example: 3 dots of radius 7 with spacing 18 make 42 + 36 = 78 px, so the row starts at
        // (width - 78) / 2.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;

        // dots sit a margin above the bottom edge
        float indicatorPosY = parent.getHeight() - bottomMargin;

        // Inactive dots are drawn first so the active dot paints over them.
        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount);

        drawActiveDotsFromLayout(c, parent, indicatorStartX, indicatorPosY, itemCount);
    }
}
