package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.drabelix.app.R;
import com.drabelix.app.diff.DensityUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.j.a.c_2;

import me.zalvarix.flexadapter.FlexAdapter;

public class SectionDecoration extends com.j.a.d_2 {
    private final FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter;
    private com.j.a.b_2 topStyle;
    private com.j.a.b_2 middleStyle;
    private com.j.a.b_2 plainStyle;

    public SectionDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter) {
        super(context);
        this.adapter = adapter;

        // Clamped to the range 0.6 to 1 whatever pxToDp returns.
        float sizeFactor = Math.min(1f, Math.max(0.6f, DensityUtils.pxToDp(1f)));
        plainStyle = new c_2().a();

        topStyle = new c_2()
                .d(true, ResourceUtils.getColor(R.color.grey_f0), sizeFactor, 20f, 0f)
                .a();

        middleStyle = new c_2()
                .d(true, ResourceUtils.getColor(R.color.grey_f0), sizeFactor, 0f, 0f)
                .a();
    }

    /**
     * With 4 items, positions 0 and 1 get topStyle, 2 gets middleStyle and 3 plain; a single item
     * gets plain.
     */
    @Override
    public com.j.a.b_2 a(int position) {

        // Out-of-range positions and the last item get no divider
        return position < 0 || position >= adapter.a().size() ? plainStyle : position == adapter.a().size()
                - 1 ? plainStyle : position != adapter.a().size()
                - 2 ? topStyle : middleStyle;
    }

}
