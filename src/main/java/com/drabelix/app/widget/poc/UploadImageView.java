/*
 * Draws the upload placeholder, a grey plus sign inside a rounded, dashed rectangle, rebuilding
 * all of it into one path on each draw.
 */
package com.drabelix.app.widget.poc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabelix.app.R;

public class UploadImageView extends View {

    private Paint                       paint = null;
    private Path                        path = null;
    private RectF                       rect = null;

    public UploadImageView(Context context){
        super(context);
        initPaint();
    }

    public UploadImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint();
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.grey_b4));
        // ComposePathEffect first applies the inner effect, rounding corners with radius 30, and
        // then cuts the rounded outline into 12 px dashes and gaps.
        paint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[]{12f, 12f}, 0),
                new CornerPathEffect(30)));
        path = new Path();
        rect = new RectF();
    }

    @Override
    protected void onDraw(final Canvas canvas){
        float cX=0, cY=0;
        // Despite the names, cX holds the height and cY holds the width.
        cX = canvas.getHeight();
        cY = canvas.getWidth();
        // Resetting keeps shapes from earlier draws from piling up in the path.
        path.reset();
        // Each bar spans 15% to 85% of its axis through the center; in a 200 by 100 view the
        // horizontal bar runs from x 30 to 170 at y 50.
        path.moveTo(cY * 0.15f, cX / 2f);
        path.lineTo(cY * 0.85f, cX / 2f);
        path.moveTo(cY / 2f, cX * 0.15f);
        path.lineTo(cY / 2f, cX * 0.85f);
        // The border is inset by the 4 px stroke width so that its stroke stays inside the view's
        // edges.
        rect.set(4, 4, cY - 4, cX - 4);
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
        path.close();
    }


}
