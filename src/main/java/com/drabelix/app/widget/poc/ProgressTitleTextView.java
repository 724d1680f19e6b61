/*
 * Text view with an on/off state, read from XML or set in code, that shows a highlight drawable
 * below its text when on. setStateOn requests a layout and onLayout reapplies the drawable, so a
 * state change reaches the screen through the layout pass. getContentColor returns the matching
 * orange or grey color for callers to use.
 */
package com.drabelix.app.widget.poc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.drabelix.app.R;
import com.drabelix.app.Styleables;

public class ProgressTitleTextView extends AppCompatTextView {

    private boolean stateOn = false;

    public ProgressTitleTextView(Context context){
        // This constructor reads no attributes, so the state starts off.
        super(context);
    }

    public ProgressTitleTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ProgressTitleTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        if(attrs != null){
            Resources.Theme theme = context.getTheme();
            TypedArray array = theme.obtainStyledAttributes(attrs, Styleables.Styleable.ProgressTitleTextView, 0, 0);
            try {
                // Styleable index 0 holds the on flag, and the finally block recycles the array
                // even if reading fails.
                stateOn = array.getBoolean(0, false);
            } finally {
                array.recycle();
            }
        }
    }

    public void updateDrawable(){
        Drawable drawable = null;
        if(stateOn)
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_high_light);
        // When the state is off, the bottom slot gets null, which clears any highlight set
        // earlier; the other three slots are always cleared.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }

    public int getContentColor(){
        return stateOn? getResources().getColor(R.color.orange_48) : getResources().getColor(R.color.grey_b4);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        updateDrawable();
    }

    public void setStateOn(boolean on){
        this.stateOn = on;
        requestLayout();
    }
}
