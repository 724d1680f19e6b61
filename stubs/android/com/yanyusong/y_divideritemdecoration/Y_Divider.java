/*
 * Stand-in for com.yanyusong.y_divideritemdecoration.Y_Divider of the Y_DividerItemDecoration
 * library (not served by any registry here): the four side lines (left, top, right, bottom) of one
 * item, made by Y_DividerBuilder.
 */
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {

    final Y_SideLine leftSideLine;
    final Y_SideLine topSideLine;
    final Y_SideLine rightSideLine;
    final Y_SideLine bottomSideLine;

    Y_Divider(Y_SideLine leftSideLine, Y_SideLine topSideLine, Y_SideLine rightSideLine,
            Y_SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }
}
