/*
 * Draws one grey dashed horizontal line along the view's top edge. Each constructor sets up the
 * paint, and each draw extends a path from the origin to the canvas width at y 0.
 */
package com.drabelix.app.widget.poc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drabelix.app.R;

public class DottedLineView extends View {

    private Paint                       paint = null;
    private Path                        path = null;

    public DottedLineView(Context context){
        super(context);
        initPaint();
    }

    public DottedLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint();
    }

    public DottedLineView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2.3f);
        paint.setStyle(Paint.Style.STROKE);
        // The dash pattern draws 5 px and then skips 5 px, with no phase offset.
        paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));
        paint.setColor(getResources().getColor(R.color.grey_b4));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas){
        int cX=0, cY=0;
        cX = canvas.getWidth();
        // The path starts at its implicit origin (0,0), so this adds a line along y 0 that spans
        // the full canvas width.
        path.lineTo(cX, cY);
        canvas.drawPath(path, paint);
    }
}
