package com.drabelix.app.widget.decoration;

import android.content.Context;

import com.j.a.b_2;
import com.j.a.c_2;
import com.j.a.d_2;

public class ShadowDecoration extends d_2 {
    private final b_2 shadowStyle = new c_2().a(true, 0, 15f, 0f, 0f).a();
    private final b_2 plainStyle = new c_2().a();

    public ShadowDecoration(Context context) {
        super(context);
    }

    @Override
    public b_2 a(int position) {
        // Every real position gets the shadow; only -1 gets the plain style.
        return position > -1 ? shadowStyle : plainStyle;
    }

}
