/*
 * Draws a white bottom line under a form row when the next row also belongs to the form. That
 * happens when a FormStyle or FormTextBinder is followed by a FormStyle, or a FormStyle is
 * followed by a FormTextBinder. Two FormTextBinder rows in a row, the last item, and out-of-range
 * positions get no line.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;
import android.graphics.Color;

import com.drabelix.app.R;
import com.drabelix.app.diff.DensityUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.zalvarix.flexadapter.FlexAdapter;

public class FormDecoration extends Y_DividerItemDecoration {
    private final FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter;
    private final float inset;
    private final float scale;
    private final float topSpacing;
    private final float margin;
    private final float gap;
    public FormDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter) {
        super(context);
        this.adapter = adapter;

        // Screen width minus the dp_20 offset, converted to dp. It is passed as the line's last
        // builder argument.
        inset = DensityUtils.pxToDp((float) ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20));
        // Clamps pxToDp(1f) into 0.6 to 1. For example, 0.5 becomes 0.6, 0.75 stays, and 1.33
        // becomes 1.
        scale = Math.min(1f, Math.max(0.6f, DensityUtils.pxToDp(1f)));
        topSpacing = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.12f;
        margin = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.04f;
        gap = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.04f;
    }

    @Override
    public Y_Divider getDivider(int i) {
        Y_Divider plainStyle = new Y_DividerBuilder()
                .setBottomSideLine(false, 0, 0f, 0f, 0f)
                .create();
        // Out-of-range positions are checked first so the get calls below cannot throw.
        if (i == -1 || i >= adapter.getItems().size())
            return plainStyle;

        me.zalvarix.mvvm.components.ComponentBinding binding = adapter.getItems().get(i);
        int next = i + 1;
        // The last item has no successor to compare with, so it never gets a line.
        if (next >= adapter.getItems().size())
            return plainStyle;
        me.zalvarix.mvvm.components.ComponentBinding nextBinding = adapter.getItems().get(next);

        if ((binding instanceof FormStyle || binding instanceof FormTextBinder) && nextBinding instanceof FormStyle) {
            return new Y_DividerBuilder()
                    .setBottomSideLine(true, Color.WHITE, scale, 0, inset)
                    .create();
        }

        if (binding instanceof FormStyle && nextBinding instanceof FormTextBinder) {
            return new Y_DividerBuilder()
                    .setBottomSideLine(true, Color.WHITE, scale, 0, inset)
                    .create();
        }
        return plainStyle;
    }

}
