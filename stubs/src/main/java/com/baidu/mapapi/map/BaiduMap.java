// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): the map model: status, overlays and listeners. No tiles are drawn; status changes are applied
// at once and reported to the status listener, and the loaded callback runs when the view is laid out.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMapTouchListener { void onTouch(MotionEvent event); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnPolylineClickListener { boolean onPolylineClick(Polyline polyline); }

    public interface OnPolygonClickListener { boolean onPolygonClick(Polygon polygon); }

    public interface OnMapClickListener { void onMapClick(com.baidu.mapapi.model.LatLng point); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public static final int REASON_DEVELOPER_ANIMATION = 3;
    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status;
    private int mapType = MAP_TYPE_NORMAL;
    private int padLeft, padTop, padRight, padBottom;
    OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    OnMapTouchListener touchListener;
    OnMarkerClickListener markerClickListener;
    OnPolylineClickListener polylineClickListener;
    OnPolygonClickListener polygonClickListener;
    OnMapClickListener mapClickListener;

    BaiduMap(TextureMapView view, MapStatus status) {
        this.view = view;
        this.status = status == null ? new MapStatus.Builder().build() : status;
    }

    public MapStatus getMapStatus() {
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);
        return new MapStatus.Builder(status).targetScreen(centre).build();
    }

    public Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        status = update.change.apply(status, getProjection());
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) { setMapStatus(update); }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        return o;
    }

    void removeOverlay(Overlay o) { overlays.remove(o); }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
    }

    public void setMapType(int type) { mapType = type; }

    public void setViewPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback v) { loadedCallback = v; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener v) { statusListener = v; }

    public void setOnMapTouchListener(OnMapTouchListener v) { touchListener = v; }

    public void setOnMarkerClickListener(OnMarkerClickListener v) { markerClickListener = v; }

    public void setOnPolylineClickListener(OnPolylineClickListener v) { polylineClickListener = v; }

    public void setOnPolygonClickListener(OnPolygonClickListener v) { polygonClickListener = v; }

    public void setOnMapClickListener(OnMapClickListener v) { mapClickListener = v; }
}
