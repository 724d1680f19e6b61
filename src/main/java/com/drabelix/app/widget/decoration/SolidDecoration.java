package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.j.a.b_2;
import com.j.a.c_2;
import com.j.a.d_2;

public class SolidDecoration extends d_2 {
    private final b_2 dividerStyle = new c_2().d(true, ResourceUtils.getColor(R.color.grey_f0), 10f, 0f,
            0f).a();

    public SolidDecoration(Context context) {
        super(context);
    }

    @Override
    public b_2 a(int position) {
        // Every position, including -1, gets the same 10f style.
        return dividerStyle;
    }
}
