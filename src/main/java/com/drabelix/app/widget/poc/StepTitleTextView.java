/*
 * Step title that paints a colored, labelled circle to the left of its ordinary TextView text.
 * Attributes supply the label and the on state. initView derives the color, sizes and label bounds
 * from them. onMeasure widens the view to make room for the circle plus a gap, and onDraw paints
 * the circle and label, then shifts the canvas so the inherited text draws to the right.
 */
package com.drabelix.app.widget.poc;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.drabelix.app.R;
import com.drabelix.app.Styleables;

/**
 * 步骤一、步骤二控件。
 */
public class StepTitleTextView extends AppCompatTextView {

    private Paint paint = null;
    private int flagColor;
    private Rect textBounds = null;
    private int spacing, padding, fontSize;
    private String flag = "1";
    private boolean stateOn = false;

    private int offset = 0;

    public StepTitleTextView(Context context){
        super(context);
        initView();
    }

    public StepTitleTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Attributes must be read before initView, which uses flag and stateOn to pick the color
        // and measure the label.
        readAttributes(context, attrs);
        initView();
    }

    public StepTitleTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    private float computeX(float plus){
        // Gives the distance from padding to mid-height, so padding plus this value is half the
        // height; for height 40 and padding 16 it returns 4, which puts the center at 20.
        return plus / 2 - padding;
    }

    private void readAttributes(Context context, AttributeSet attrs){
        if(attrs != null){
            Resources.Theme theme = context.getTheme();
            TypedArray array = theme.obtainStyledAttributes(attrs, Styleables.Styleable.StepTitleTextView, 0, 0);
            // Index 0 is the label and index 1 the on state; when the label is missing, the
            // default "1" is kept.
            String value = array.getString(0);
            if(value != null)
                flag = value;
            stateOn = array.getBoolean(1, false);
            array.recycle();
        }
    }

    private void initView(){
        setFlagColor(stateOn);
        spacing = getResources().getDimensionPixelSize(R.dimen.dp_5);
        padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
        fontSize = getResources().getDimensionPixelSize(R.dimen.font_12);
        textBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);
        // The label bounds are measured only here, so getTextHeight reflects the label set at
        // construction.
        paint.getTextBounds(flag, 0, flag.length(), textBounds);
    }

    private void setFlagColor(boolean stateOn){
        flagColor = stateOn? getResources().getColor(R.color.orange_48) : getResources().getColor(R.color.grey_b4);
    }

    public int getTextHeight(){
        return textBounds.height();
    }

    public String getFlag(){
        return flag;
    }

    @Override
    protected void onDraw(Canvas canvas){
        paint.setColor(flagColor);
        canvas.drawCircle(padding, padding + computeX(canvas.getHeight()), padding, paint);
        paint.setColor(Color.WHITE);
        // The label is centered on the circle's x; adding half the label height to mid-height sets
        // the baseline, for example 20 + 4.5 = 24.5 for height 40 and label height 9.
        canvas.drawText(flag, padding, getMeasuredHeight()/2f + getTextHeight() / 2f, paint);

        /**
         * 移动画布
         */
        canvas.translate(padding * 2 + spacing, 0);
        /**
         * 设置字体颜色
         */
        setTextColor(flagColor);
        // Because of the translate, the inherited text draws shifted right by twice padding plus
        // spacing, for example 16*2 + 10 = 42 px, clear of the circle.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if(widthMode == MeasureSpec.AT_MOST){
            // In AT_MOST and EXACTLY modes the width becomes the text width plus the circle strip
            // and the gap, for example 100 + 32 + 10 = 142, which can exceed an exact size; in
            // UNSPECIFIED mode it stays the spec's size.
            widthSize = getMeasuredWidth() + spacing + padding * 2;
        }else if (widthMode == MeasureSpec.EXACTLY){
            widthSize = getMeasuredWidth() + spacing + padding * 2;
        }
        setMeasuredDimension(widthSize, getMeasuredHeight());
    }

    public void setFlag(String flag){
        this.flag = flag;
        invalidate();
    }

    public void setStateOn(boolean on){
        this.stateOn = on;
        setFlagColor(stateOn);
        invalidate();
    }
}
