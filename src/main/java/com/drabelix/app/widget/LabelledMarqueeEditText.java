package com.drabelix.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line read-only value field whose text scrolls (marquee) when it is wider than the view,
 * without needing focus.
 */
public class LabelledMarqueeEditText extends AppCompatTextView {

    public LabelledMarqueeEditText(Context context) {
        super(context);
        init();
    }

    public LabelledMarqueeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelledMarqueeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee of a TextView runs only while it is focused or selected.
        return true;
    }
}
