/*
 * Stand-in for com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration of the
 * Y_DividerItemDecoration library (not served by any registry here). A RecyclerView decoration
 * that asks the subclass for each item's Y_Divider: every side that has a line gets that many
 * pixels of offset and a filled line of its colour, shortened by its start and end padding.
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /** The divider of the item at this adapter layout position. */
    public abstract Y_Divider getDivider(int itemPosition);

    private Y_Divider dividerAt(int position) {
        Y_Divider divider = getDivider(position);
        return divider != null ? divider : new Y_DividerBuilder().create();
    }

    private int px(float dp) {
        return Dp2Px.convert(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        Y_Divider divider = dividerAt(position);
        int left = divider.leftSideLine.isHave ? px(divider.leftSideLine.widthDp) : 0;
        int top = divider.topSideLine.isHave ? px(divider.topSideLine.widthDp) : 0;
        int right = divider.rightSideLine.isHave ? px(divider.rightSideLine.widthDp) : 0;
        int bottom = divider.bottomSideLine.isHave ? px(divider.bottomSideLine.widthDp) : 0;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Y_Divider divider = dividerAt(params.getViewLayoutPosition());

            Y_SideLine line = divider.leftSideLine;
            if (line.isHave) {
                int width = px(line.widthDp);
                int top = child.getTop() - params.topMargin + px(line.startPaddingDp);
                int bottom = child.getBottom() + params.bottomMargin - px(line.endPaddingDp);
                int right = child.getLeft() - params.leftMargin;
                draw(c, line.color, right - width, top, right, bottom);
            }
            line = divider.topSideLine;
            if (line.isHave) {
                int height = px(line.widthDp);
                int left = child.getLeft() - params.leftMargin + px(line.startPaddingDp);
                int right = child.getRight() + params.rightMargin - px(line.endPaddingDp);
                int bottom = child.getTop() - params.topMargin;
                draw(c, line.color, left, bottom - height, right, bottom);
            }
            line = divider.rightSideLine;
            if (line.isHave) {
                int width = px(line.widthDp);
                int top = child.getTop() - params.topMargin + px(line.startPaddingDp);
                int bottom = child.getBottom() + params.bottomMargin - px(line.endPaddingDp);
                int left = child.getRight() + params.rightMargin;
                draw(c, line.color, left, top, left + width, bottom);
            }
            line = divider.bottomSideLine;
            if (line.isHave) {
                int height = px(line.widthDp);
                int left = child.getLeft() - params.leftMargin + px(line.startPaddingDp);
                int right = child.getRight() + params.rightMargin - px(line.endPaddingDp);
                int top = child.getBottom() + params.bottomMargin;
                draw(c, line.color, left, top, right, top + height);
            }
        }
    }

    private void draw(Canvas c, int color, int left, int top, int right, int bottom) {
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
