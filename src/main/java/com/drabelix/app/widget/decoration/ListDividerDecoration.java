/*
 * Gives every adapter position the same bottom line of color 0 with size 14. Color 0 is fully
 * transparent, so the line works as an invisible gap. Only position -1 gets the empty style.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public class ListDividerDecoration extends Y_DividerItemDecoration {
    private final Y_Divider dividerStyle = new Y_DividerBuilder().setBottomSideLine(true, 0, 14f, 0f,
            0f).create();
    /**
     * Used only for position -1.
     */
    private final Y_Divider plainStyle = new Y_DividerBuilder().create();

    public ListDividerDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int position) {
        return position > -1 ? dividerStyle : plainStyle;
    }
}
