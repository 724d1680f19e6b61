package com.drabelix.app.widget.decoration;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.binder.BusinessItemBinder;
import com.j.a.a_2;
import com.j.a.b_2;
import com.j.a.c_2;
import com.j.a.d_2;

import me.zalvarix.flexadapter.FlexAdapter;

public class BusinessGridDecoration extends d_2 {
    private final FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter;
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private final int spanCount;
    private final int dividerColor = ResourceUtils.getColor(R.color.grey_e6);
    private final float sizeFactor;

    public BusinessGridDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount) {
        super(context);
        this.adapter = adapter;
        this.spanSizeLookup = spanSizeLookup;
        this.spanCount = spanCount;

        // Picks the smaller of 0.6 and 0.8 for which a_2.a gives at least 1, else 1.
        if (a_2.a(context, 0.6f) >= 1f)
            sizeFactor = 0.6f;
        else if (a_2.a(context, 0.8f) >= 1f)
            sizeFactor = 0.8f;
        else
            sizeFactor = 1f;
    }

    @Override
    public b_2 a(int position) {
        b_2 style = new c_2().a();

        // Span index and group are looked up before the range check below, so -1 reaches the
        // lookup too.
        int spanIndex = spanSizeLookup.a(position, spanCount);
        int spanGroup = spanSizeLookup.c(position, spanCount);
        int items = adapter.a().size();
        // True for every item in the last row. E.g. with 3 single-span columns and 8 items,
        // positions 6 and 7. False for an empty list.
        boolean tailPosition = (items > 0) && (spanGroup == spanSizeLookup.c(items - 1, spanCount));

        // Only BusinessItemBinder items get column styles; everything else keeps the plain style.
        if (position != -1 && adapter.a().size() > position && adapter.a().get(position) instanceof BusinessItemBinder) {
            // Assumes three columns; a span index above 2 falls through to the plain style.
            switch (spanIndex) {
                case 0: // left column
                    style = new c_2().c(false, 0, sizeFactor, 0f, 0f)
                            .d(!tailPosition, dividerColor, sizeFactor, 0f, 0f).a();
                    break;
                case 1: // middle column
                    style = new c_2().c(true, dividerColor, sizeFactor, 0f, 0f)
                            .a(true, dividerColor, sizeFactor, 0f, 0f)
                            .d(!tailPosition, dividerColor, sizeFactor, 0f, 0f).a();
                    break;
                case 2: // right column
                    style = new c_2().a(false, 0, sizeFactor, 0f, 0f)
                            .d(!tailPosition, dividerColor, sizeFactor, 0f, 0f).a();
                    break;
            }
        }

        return style;
    }
}
