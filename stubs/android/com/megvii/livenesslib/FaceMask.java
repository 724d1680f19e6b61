/*
 * Stand-in for com.megvii.livenesslib.FaceMask of the Megvii liveness UI module (not served by any
 * registry here): the view over the camera preview that marks the face. It draws the oval the
 * face is to be held in, green while the last frame (setFaceInfo) held a face, white otherwise.
 * The oval is the same for a mirrored preview (setFrontal) and a plain one.
 */
package com.megvii.livenesslib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.b_2;

public class FaceMask extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean faceFound;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
    }

    public void setFrontal(boolean frontal) {
    }

    public void setFaceInfo(b_2 frame) {
        boolean found = frame != null && frame.c() != null;
        if (found != faceFound) {
            faceFound = found;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        oval.set(width * 0.2f, height * 0.15f, width * 0.8f, height * 0.7f);
        paint.setColor(faceFound ? Color.GREEN : Color.WHITE);
        canvas.drawOval(oval, paint);
    }
}
