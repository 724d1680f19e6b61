/*
 * Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (not served by any registry
 * here). A plain view instead of the SDK's tile renderer: it draws a blank grid for the map, moved
 * with the centre and spaced by the zoom, the "my location" point with its accuracy circle and
 * direction when the layer is on, and the centre's coordinates. Dragging pans the map when the
 * UiSettings allow gestures. getMap() gives its BaiduMap; after onDestroy() it draws nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;
    private static final float TILE_SIZE_PX = 256f;

    private final BaiduMap map = new BaiduMap(this);
    private boolean destroyed;
    private final Paint gridPaint = new Paint();
    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.rgb(220, 216, 206));
        gridPaint.setStrokeWidth(1f);
        accuracyPaint.setColor(Color.argb(60, 40, 120, 230));
        pointPaint.setColor(Color.rgb(40, 120, 230));
        pointPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(Color.rgb(242, 239, 233));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    /** Ends the map: nothing is drawn any more. */
    public void onDestroy() {
        destroyed = true;
        invalidate();
    }

    /** Pixels per degree of longitude at the current zoom (Web Mercator). */
    private double pixelsPerDegree() {
        return TILE_SIZE_PX * Math.pow(2, map.zoom()) / 360.0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        LatLng center = map.center();
        double perDegree = pixelsPerDegree();
        double latScale = 1.0 / Math.cos(Math.toRadians(center.latitude));

        if (map.getMapType() != BaiduMap.MAP_TYPE_NONE) {
            float offsetX = (float) -((center.longitude * perDegree) % TILE_SIZE_PX);
            float offsetY = (float) ((center.latitude * perDegree * latScale) % TILE_SIZE_PX);
            for (float x = offsetX + width / 2f % TILE_SIZE_PX - TILE_SIZE_PX; x < width; x += TILE_SIZE_PX) {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }
            for (float y = offsetY + height / 2f % TILE_SIZE_PX - TILE_SIZE_PX; y < height; y += TILE_SIZE_PX) {
                canvas.drawLine(0, y, width, y, gridPaint);
            }
        }

        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            float x = (float) (width / 2.0 + (data.longitude - center.longitude) * perDegree);
            float y = (float) (height / 2.0 - (data.latitude - center.latitude) * perDegree * latScale);
            double metresPerPixel = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(data.latitude))
                    / (TILE_SIZE_PX * Math.pow(2, map.zoom()));
            float accuracy = (float) (data.accuracy / metresPerPixel);
            if (accuracy > 0) {
                canvas.drawCircle(x, y, accuracy, accuracyPaint);
            }
            float radius = 6f * getResources().getDisplayMetrics().density;
            canvas.drawCircle(x, y, radius, pointPaint);
            if (map.getLocationConfiguration().enableDirection) {
                double angle = Math.toRadians(data.direction);
                canvas.drawLine(x, y, (float) (x + Math.sin(angle) * radius * 2.5),
                        (float) (y - Math.cos(angle) * radius * 2.5), pointPaint);
            }
        }

        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", center.latitude,
                center.longitude, map.zoom()), 8f, height - 8f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().isGesturesEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                LatLng center = map.center();
                double perDegree = pixelsPerDegree();
                double latScale = 1.0 / Math.cos(Math.toRadians(center.latitude));
                double longitude = center.longitude - (event.getX() - lastX) / perDegree;
                double latitude = center.latitude + (event.getY() - lastY) / (perDegree * latScale);
                map.moveCenter(new LatLng(Math.max(-85, Math.min(85, latitude)), longitude));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
