/*
 * Gives every position, including -1, the same light grey bottom line of size 10. A single divider
 * instance is shared by all items.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

public class SolidDecoration extends Y_DividerItemDecoration {
    /**
     * The color is resolved once when the decoration is constructed.
     */
    private final Y_Divider dividerStyle = new Y_DividerBuilder().setBottomSideLine(true, ResourceUtils.getColor(R.color.grey_f0), 10f, 0f,
            0f).create();

    public SolidDecoration(Context context) {
        super(context);
    }

    @Override
    public Y_Divider getDivider(int position) {
        return dividerStyle;
    }
}
