/*
 * Stand-in for com.karlgao.materialroundbutton.MaterialButton, a round-cornered button view (a
 * library not served by any registry here). It is a Button whose background is a rounded shape
 * filled with the button colour (the theme's colorPrimary until setButtonColor) and, when a border
 * width is set, outlined in the current text colour. The code sets the colour and the border
 * width; text, text colour and clicks are the Button's own.
 */
package com.karlgao.materialroundbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

public class MaterialButton extends AppCompatButton {

    private int buttonColor;
    private float borderWidth;
    private final GradientDrawable shape = new GradientDrawable();

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonColor = themeColorPrimary();
        shape.setShape(GradientDrawable.RECTANGLE);
        setBackground(shape);
        updateShape();
    }

    /** The theme's colorPrimary, the fill until setButtonColor is called. */
    private int themeColorPrimary() {
        int attr = getResources().getIdentifier("colorPrimary", "attr", getContext().getPackageName());
        TypedValue value = new TypedValue();
        if (attr != 0 && getContext().getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF3F51B5;
    }

    /** Fill colour of the button. */
    public void setButtonColor(int color) {
        buttonColor = color;
        updateShape();
    }

    /** Width in pixels of the outline drawn in the text colour; 0 draws none. */
    public void setBorderWidth(float width) {
        borderWidth = width;
        updateShape();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateShape();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        updateShape();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShape();
    }

    private void updateShape() {
        // The TextView constructor sets the text colour before this class's fields exist.
        if (shape == null) {
            return;
        }
        shape.setColor(buttonColor);
        shape.setCornerRadius(getHeight() / 2f);
        if (borderWidth > 0f) {
            shape.setStroke(Math.round(borderWidth), getCurrentTextColor());
        } else {
            shape.setStroke(0, 0);
        }
        invalidate();
    }
}
