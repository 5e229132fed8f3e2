// Stand-in for Google Maps (play-services-maps): the real map needs Google Play services to render.
// This view draws a plain background with the markers placed by Web Mercator projection, pans on drag
// and hit-tests taps on markers; there are no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
        markerPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        centerPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    /**
     * These lifecycle calls do nothing here; the library's view needs them forwarded to create,
     * resume and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    private float worldSize() {
        return 256f * getResources().getDisplayMetrics().density * (float) Math.pow(2, map.getCameraPosition().zoom);
    }

    private static PointF world(LatLng latLng, float size) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new PointF((float) ((latLng.longitude + 180) / 360 * size), (float) (Math.max(0, Math.min(1, y)) * size));
    }

    PointF toScreen(LatLng latLng) {
        float size = worldSize();
        PointF point = world(latLng, size);
        PointF center = world(map.getCameraPosition().target, size);
        return new PointF(point.x - center.x + getWidth() / 2f, point.y - center.y + getHeight() / 2f);
    }

    private LatLng fromScreen(float x, float y) {
        float size = worldSize();
        PointF center = world(map.getCameraPosition().target, size);
        double wx = (center.x + x - getWidth() / 2f) / size;
        double wy = (center.y + y - getHeight() / 2f) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            PointF point = toScreen(marker.getPosition());
            canvas.drawCircle(point.x, point.y, radius, markerPaint);
        }
        if (map.myLocationEnabled) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2, centerPaint);
        if (infoWindow != null && map.shownInfoWindow() != null) {
            PointF point = toScreen(map.shownInfoWindow().getPosition());
            infoWindow.setX(point.x - infoWindow.getWidth() / 2f);
            infoWindow.setY(point.y - radius - infoWindow.getHeight());
        }
    }

    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        if (window != null) {
            // The window is added as a live child view, so controls inside it get their own
            // touches; the library draws the window as a still image and delivers only a click on
            // the whole window.
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            window.setOnClickListener(v -> map.infoWindowTapped());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > 16) {
                    dragging = true;
                }
                if (dragging) {
                    CameraPosition position = map.getCameraPosition();
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    map.moveCamera(new CameraPosition(target, position.zoom, position.tilt, position.bearing),
                            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraIdle();
                } else {
                    Marker nearest = null;
                    double best = 24 * getResources().getDisplayMetrics().density;
                    for (Marker marker : map.markers) {
                        PointF point = toScreen(marker.getPosition());
                        double distance = Math.hypot(point.x - event.getX(), point.y - event.getY());
                        if (distance <= best) {
                            best = distance;
                            nearest = marker;
                        }
                    }
                    if (nearest != null) map.markerTapped(nearest);
                    else if (map.shownInfoWindow() != null) map.showInfoWindow(null);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
