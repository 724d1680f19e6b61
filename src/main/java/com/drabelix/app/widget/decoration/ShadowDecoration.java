/*
 * Gives every adapter position a left line of color 0 with size 15. Color 0 is fully transparent,
 * so the line leaves a gap at the item's left side. Position -1 gets the empty style.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public class ShadowDecoration extends Y_DividerItemDecoration {
    private final Y_Divider shadowStyle = new Y_DividerBuilder().setLeftSideLine(true, 0, 15f, 0f, 0f).create();
    private final Y_Divider plainStyle = new Y_DividerBuilder().create();

    public ShadowDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int position) {
        return position > -1 ? shadowStyle : plainStyle;
    }

}
