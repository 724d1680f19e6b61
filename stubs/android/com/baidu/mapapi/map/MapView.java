/*
 * Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (not served by any registry
 * here). A plain view instead of the SDK's tile renderer: it draws a blank grid for the map, moved
 * with the centre and spaced by the zoom, the "my location" point with its accuracy circle when
 * the layer is on, and the centre's coordinates. getMap() gives its BaiduMap; after onDestroy() it
 * draws nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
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

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        }

        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", center.latitude,
                center.longitude, map.zoom()), 8f, height - 8f, textPaint);
    }
}
