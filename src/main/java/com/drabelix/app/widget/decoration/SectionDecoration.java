/*
 * Gives a light grey bottom line to every item except the last. All but the second-to-last item
 * use topStyle, whose line takes 20 as its fourth builder argument. The second-to-last item uses
 * middleStyle with 0 there. Example with 5 items: positions 0 to 2 get topStyle, 3 gets
 * middleStyle, and 4 or any out-of-range position gets none.
 */
package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.drabelix.app.R;
import com.drabelix.app.diff.DensityUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import me.zalvarix.flexadapter.FlexAdapter;

public class SectionDecoration extends com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration {
    private final FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter;
    private com.yanyusong.y_divideritemdecoration.Y_Divider topStyle;
    private com.yanyusong.y_divideritemdecoration.Y_Divider middleStyle;
    private com.yanyusong.y_divideritemdecoration.Y_Divider plainStyle;

    public SectionDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.ComponentBinding> adapter) {
        super(context);
        this.adapter = adapter;

        // Clamps pxToDp(1f) into 0.6 to 1. For example, 0.5 becomes 0.6.
        float sizeFactor = Math.min(1f, Math.max(0.6f, DensityUtils.pxToDp(1f)));
        plainStyle = new Y_DividerBuilder().create();

        topStyle = new Y_DividerBuilder()
                .setBottomSideLine(true, ResourceUtils.getColor(R.color.grey_f0), sizeFactor, 20f, 0f)
                .create();

        middleStyle = new Y_DividerBuilder()
                .setBottomSideLine(true, ResourceUtils.getColor(R.color.grey_f0), sizeFactor, 0f, 0f)
                .create();
    }

    /**
     * The size is read again on each call, so the styles follow the adapter's current item list.
     */
    @Override
    public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {

        // Out-of-range positions and the last item get no divider
        return position < 0 || position >= adapter.getItems().size() ? plainStyle : position == adapter.getItems().size()
                - 1 ? plainStyle : position != adapter.getItems().size()
                - 2 ? topStyle : middleStyle;
    }

}
