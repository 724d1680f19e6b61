package com.drabelix.app.widget.decoration;

import android.content.Context;
import android.graphics.Color;

import com.drabelix.app.R;
import com.drabelix.app.diff.DensityUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.j.a.b_2;
import com.j.a.c_2;
import com.j.a.d_2;

import me.zalvarix.flexadapter.FlexAdapter;

public class FormDecoration extends d_2 {
    private final FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter;
    private final float inset;
    private final float scale;
    private final float topSpacing;
    private final float margin;
    private final float gap;
    public FormDecoration(Context context, FlexAdapter<me.zalvarix.mvvm.components.b_2> adapter) {
        super(context);
        this.adapter = adapter;

        // Screen width less 20dp, in dp; e.g. 1080px minus 60px gives 1020px before conversion.
        inset = DensityUtils.pxToDp((float) ResourceUtils.getScreenWidth() - ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20));
        // Clamped to the range 0.6 to 1 whatever pxToDp returns.
        scale = Math.min(1f, Math.max(0.6f, DensityUtils.pxToDp(1f)));
        topSpacing = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.12f;
        margin = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.04f;
        gap = DensityUtils.pxToDp(ResourceUtils.getScreenWidth()) * 0.04f;
    }

    @Override
    public b_2 a(int i) {
        b_2 plainStyle = new c_2()
                .d(false, 0, 0f, 0f, 0f)
                .a();
        if (i == -1 || i >= adapter.a().size())
            return plainStyle;

        me.zalvarix.mvvm.components.b_2 binding = adapter.a().get(i);
        // The last item always gets the plain style, since the rule needs a next item.
        int next = i + 1;
        if (next >= adapter.a().size())
            return plainStyle;
        me.zalvarix.mvvm.components.b_2 nextBinding = adapter.a().get(next);

        // Styled rows get the white inset style when a form row or text row is followed by a form
        // row.
        if ((binding instanceof FormStyle || binding instanceof FormTextBinder) && nextBinding instanceof FormStyle) {
            return new c_2()
                    .d(true, Color.WHITE, scale, 0, inset)
                    .a();
        }

        // A form row followed by a text row gets the same style; two text rows in a row get the
        // plain style.
        if (binding instanceof FormStyle && nextBinding instanceof FormTextBinder) {
            return new c_2()
                    .d(true, Color.WHITE, scale, 0, inset)
                    .a();
        }
        return plainStyle;
    }

}
