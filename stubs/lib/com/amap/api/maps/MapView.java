package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

/**
 * Stand-in for AMap's MapView and the com.amap.api.maps classes beside it (com.amap.api:3dmap:8.0.0
 * is served, but its view draws through its native engine, and its model classes hand their work
 * to that engine; neither runs here, so none of that jar is used). This view holds one AMap with
 * its camera, markers and lines, and draws a plain background with the lines and a dot per marker
 * instead of map tiles. Only the members the app calls.
 */
public class MapView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8F0E0);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (PolylineOptions line : map.lines) {
            paint.setColor(line.color);
            paint.setStrokeWidth(line.width);
            for (int i = 1; i < line.points.size(); i++) {
                Point a = projection.toScreenLocation(line.points.get(i - 1));
                Point b = projection.toScreenLocation(line.points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setColor(0xFFE53935);
        for (Marker marker : map.markers) {
            LatLng position = marker.getPosition();
            Point p = projection.toScreenLocation(position);
            canvas.drawCircle(p.x, p.y, 12 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
