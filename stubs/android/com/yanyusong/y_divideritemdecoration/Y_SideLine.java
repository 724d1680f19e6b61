/*
 * Stand-in for com.yanyusong.y_divideritemdecoration.Y_SideLine of the Y_DividerItemDecoration
 * library (not served by any registry here): one side's line of an item divider (whether it is
 * drawn, its colour, its width and its start and end padding, all sizes in dp).
 */
package com.yanyusong.y_divideritemdecoration;

public class Y_SideLine {

    final boolean isHave;
    final int color;
    final float widthDp;
    final float startPaddingDp;
    final float endPaddingDp;

    Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
