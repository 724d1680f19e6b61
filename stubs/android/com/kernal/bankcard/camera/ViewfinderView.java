/*
 * Stand-in for com.kernal.bankcard.camera.ViewfinderView of the Kernal bank-card OCR SDK (not
 * served by any registry here): the scan frame drawn over the camera preview, a card-shaped
 * rectangle (1.586:1) centred with a tenth of the height free above and below. Each edge is drawn
 * green when the recognizer found the card's edge there (setLeftLine and the others, 1) and white
 * otherwise; the area outside the frame is dimmed.
 */
package com.kernal.bankcard.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftLine;
    private int topLine;
    private int rightLine;
    private int bottomLine;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(96, 0, 0, 0));
        linePaint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
    }

    public void setLeftLine(int found) {
        if (leftLine != found) {
            leftLine = found;
            postInvalidate();
        }
    }

    public void setTopLine(int found) {
        if (topLine != found) {
            topLine = found;
            postInvalidate();
        }
    }

    public void setRightLine(int found) {
        if (rightLine != found) {
            rightLine = found;
            postInvalidate();
        }
    }

    public void setBottomLine(int found) {
        if (bottomLine != found) {
            bottomLine = found;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int top = height / 10;
        int bottom = height - top;
        int left = (width - (int) ((bottom - top) * 1.58577)) / 2;
        int right = width - left;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);
        drawEdge(canvas, leftLine, left, top, left, bottom);
        drawEdge(canvas, topLine, left, top, right, top);
        drawEdge(canvas, rightLine, right, top, right, bottom);
        drawEdge(canvas, bottomLine, left, bottom, right, bottom);
    }

    private void drawEdge(Canvas canvas, int found, float x1, float y1, float x2, float y2) {
        linePaint.setColor(found == 1 ? Color.GREEN : Color.WHITE);
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }
}
