/*
 * Wraps a map backend in a FrameLayout and forwards nearly every call to one BaseMap delegate. The
 * constructors create that delegate as an anonymous subclass of BaiduMapImpl or BaiduMapProvider,
 * chosen by getMapType. Those subclasses call back into this view for icons and load state, and
 * for move permission in the provider's case. They also add the backend's map view to this layout
 * through onViewAttached. The host must forward the lifecycle calls (onCreate, onStart, onResume,
 * onPause, onStop, onDestroy) itself. In the layout editor no delegate is created, so mapDelegate
 * stays null.
 */
package com.dradevio.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.impl.BaiduMapImpl;
import com.dradevio.finalsmaplibs.impl.BaiduMapProvider;
import com.dradevio.finalsmaplibs.util.MapFileUtils;

import java.util.List;

import mapoverlay.PolygonOverlay;
import mapoverlay.PolygonOptionsData;

public class FinalsMapView extends FrameLayout {
    /**
     * Set once by initMapDelegate; only setViewPadding, addTileOverlay, layoutMap and
     * removeMapView check it for null before use.
     */
    BaseMap mapDelegate;

    /**
     * Returns null here; a subclass overrides it to supply marker icons, which reach the backend
     * through the delegate's getIcon override.
     */
    public MarkerIcon getIcon(int type) {
        return null;
    }

    public MarkerIcon getHighlightIcon(int type) {
        return null;
    }

    public FinalsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews skip delegate creation, so no map SDK code runs in the editor.
        if (isInEditMode()) {
            // 编辑器模式下不初始化
            return;
        }
        initMapDelegate(context);
    }

    public FinalsMapView(Context context) {
        super(context);
        if (isInEditMode()) {
            // 编辑器模式下不初始化
            return;
        }
        initMapDelegate(context);
    }

    /**
     * Backs the delegates' isLoaded; it returns false unless a subclass overrides it, and the
     * delegate's own state is not consulted.
     */
    protected boolean isLoaded() {
        return false;
    }

    protected boolean isMoveEnabled() {
        return true;
    }
    
    /**
     * Selects the backend: 1 builds BaiduMapImpl and any other value builds BaiduMapProvider, so
     * with this default of 0 the provider is used. It is called from the constructor, before a
     * subclass's fields are initialized, so an override cannot rely on those fields.
     */
    public int getMapType() {
        return 0;
    }

    /**
     * Both branches override the same hooks except isMoveEnabled, which only the provider branch
     * forwards; the BaiduMapImpl branch uses whatever BaiduMapImpl itself provides.
     */
    private void initMapDelegate(Context context) {
        int type = getMapType();
        if (type == 1) {
            mapDelegate = new BaiduMapImpl(context) {
                
                @Override
                public MarkerIcon getIcon(int type) {
                    return FinalsMapView.this.getIcon(type);
                }

                @Override
                public boolean isLoaded() {
                    return FinalsMapView.this.isLoaded();
                }

                @Override
                public void onViewAttached(View mapView) {
                    // The backend's map view is added with MATCH_PARENT in both directions, so it
                    // covers this whole FrameLayout.
                    android.widget.FrameLayout.LayoutParams params =
                            new android.widget.FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    addView(mapView, params);
                }
                
                @Override
                public MarkerIcon getHighlightIcon(int type) {
                    return FinalsMapView.this.getHighlightIcon(type);
                }
            };
        } else {
            mapDelegate = new BaiduMapProvider(context) {

                @Override
                public MarkerIcon getIcon(int type) {
                    return FinalsMapView.this.getIcon(type);
                }

                @Override
                public boolean isLoaded() {
                    return FinalsMapView.this.isLoaded();
                }

                @Override
                public void onViewAttached(View mapView) {
                    android.widget.FrameLayout.LayoutParams params =
                            new android.widget.FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    addView(mapView, params);
                }
                
                @Override
                public boolean isMoveEnabled() {
                    return FinalsMapView.this.isMoveEnabled();
                }
                
                @Override
                public MarkerIcon getHighlightIcon(int type) {
                    return FinalsMapView.this.getHighlightIcon(type);
                }
            };
        }
    }

    public Polygon2 addPolygon(PolyOverlayOptions options) {
        return mapDelegate.addPolygon(options);
    }

    public Polyline2 addPolyline(PolyOverlayOptions options) {
        return mapDelegate.addPolyline(options);
    }
    
    public void setZoomLevels(int minLevel,int maxLevel) {
        mapDelegate.setZoomLevels(minLevel, maxLevel);
    }

    /**
     * fromScreenLocation maps a Point to a LatLng and toScreenLocation does the reverse, while
     * toScreenPixels returns a single int for a point; all are computed by the delegate.
     */
    public LatLng fromScreenLocation(Point point) {
        return mapDelegate.fromScreenLocation(point);
    }

    public int toScreenPixels(LatLng point) {
        return mapDelegate.toScreenPixels(point);
    }

    public MapOverlay getOverlayAt(int position) {
        return mapDelegate.getOverlayAt(position);
    }

    /**
     * onCreate and onRestoreState pass the saved Bundle, which can be null on a first start,
     * straight to the delegate.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapDelegate.onCreate(savedInstanceState);
    }

    public void onRestoreState(Bundle savedInstanceState) {
        mapDelegate.onRestoreState(savedInstanceState);
    }

    public void removePolygon(Polygon2 polygon) {
        mapDelegate.removePolygon(polygon);
    }

    public void moveCamera(LatLng latLng, boolean isMoveCenter) {
        mapDelegate.moveCamera(latLng, isMoveCenter);
    }

    public void animateCameraDuration(LatLng latLng, boolean isMoveCenter, long duration) {
        mapDelegate.animateCameraDuration(latLng, isMoveCenter, duration);
    }

    public void moveCameraZoom(LatLng latLng, boolean isMoveCenter, float zoom) {
        mapDelegate.moveCameraZoom(latLng, isMoveCenter, zoom);
    }

    public void animateCameraZoom(LatLng latLng, boolean isMoveCenter, float zoom, long duration) {
        mapDelegate.animateCameraZoom(latLng, isMoveCenter, zoom, duration);
    }

    /**
     * Padding and tile overlays are forwarded only when a delegate exists; addTileOverlay returns
     * null otherwise.
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
        if (mapDelegate != null) {
            mapDelegate.setViewPadding( left, top, right, bottom);
        }
    }

    public PolygonOverlay addTileOverlay(PolygonOptionsData tileOverlayOptions) {
        if (mapDelegate != null) {
            return mapDelegate.addTileOverlay( tileOverlayOptions);
        }
        return null;
    }
    
    public CircleHandle addCluster(CircleOptionsData option) {
        return mapDelegate.addCluster(option);
    }

    public Point toScreenLocation(LatLng latLng) {
        return mapDelegate.toScreenLocation(latLng);
    }

    public void clearOverlays() {
        mapDelegate.clearOverlays();
    }

    public void setOnMapClickListener(MapEvents.MapClickListener clickListener) {
        mapDelegate.setOnMapClickListener( clickListener);
    }

    /**
     * On a size or position change, passes the center of this view in its own pixel coordinates to
     * the delegate. For example, left 0, top 100, right 1080, bottom 2020 is a 1080 × 1920 area
     * with center (540, 960).
     */
    protected void layoutMap(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int centerX = (right - left) / 2;
            int centerY = (bottom - top) / 2;
            if (mapDelegate != null) {
                mapDelegate.setCenterPixel(centerX, centerY);
            }
        }
    }

    public void onStart() {
        mapDelegate.onStart();
    }

    /**
     * 将MapView从布局中移除，不销毁MapView实例
     */
    public void removeMapView() {
        // Only removeView is called, so the map view and its state survive; reattachMapView puts
        // it back.
        if (mapDelegate != null) {
            View mapView = mapDelegate.getMapView();
            if (mapView != null) {
                removeView(mapView);
            }
        }
    }

    public void setCenter(LatLng center, float zoom) {
        mapDelegate.setCenter(center, zoom);
    }

    public LatLng getCenterLatLng() {
        return mapDelegate.getCenterLatLng();
    }

    public View getMapView() {
        return mapDelegate.getMapView();
    }

    public Marker2 addViewMarker(View viewmarker, LatLng latLng) {
        return mapDelegate.addViewMarker(viewmarker, latLng);
    }

    /**
     * 将MapView重新添加到布局中，不重新初始化MapView
     */
    public void reattachMapView() {
        // Pairs with removeMapView; the delegate's onResume runs after the parent check whether or
        // not the view was added.
        View mapView = mapDelegate.getMapView();
        // The parent check avoids adding a view that already has a parent, which Android rejects
        // with an IllegalStateException; a view held by another container is left there.
        if (mapView != null && mapView.getParent() == null) {
            // 只有当MapView不在任何父容器中时，才添加到布局
            android.widget.FrameLayout.LayoutParams params =
                    new android.widget.FrameLayout.LayoutParams(
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                            android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mapView, params);
        }

        // 确保地图状态正确
        onResume();
    }

    public void setMapSize(int width, int height) {
        mapDelegate.setMapSize(width, height);
    }
    
    public void setZoom(float zoom) {
        mapDelegate.setZoom(zoom);
    }
    
    public float getZoom() {
        return mapDelegate.getZoom();
    }

    /**
     * The flag becomes the enable value of setCustomStyleEnabled; style files are set on the
     * delegate through setCustomStyleFiles, which this view does not expose.
     */
    public void setCustomStyle(boolean useSameCustomFile) {
        mapDelegate.setCustomStyleEnabled(useSameCustomFile);
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enable) {
        mapDelegate.setDoubleClickEnlargeEnabled(enable);
    }

    /**
     * Each listener setter forwards to BaseMap, which only stores the reference for the backend.
     */
    public void setOnMapLoadedCallback(BaseMap.MapLoadedCallback callback) {
        mapDelegate.setMapLoadedCallback(callback);
    }

    public void setOnMapStatusChangeListener(MapListeners.MapStatusListener listener) {
        mapDelegate.setMapStatusChangeListener(listener);
    }

    public void setOnMarkerClickListener(BaseMap.MarkerClickListener listener) {
        mapDelegate.setMarkerClickListener(listener);
    }

    public void setOnPolygonClickListener(BaseMap.PolygonClickListener listener) {
        mapDelegate.setPolygonClickListener(listener);
    }

    public void setOnPolylineClickListener(BaseMap.PolylineClickListener listener) {
        mapDelegate.setPolylineClickListener(listener);
    }

    public void setOverlookingGesturesEnabled(boolean enable) {
        mapDelegate.setOverlookingEnabled(enable);
    }

    public void setScrollGesturesEnabled(boolean enable) {
        mapDelegate.setScrollEnabled(enable);
    }

    public void setZoomGesturesEnabled(boolean enable) {
        mapDelegate.setZoomEnabled(enable);
    }

    public void onDestroy() {
        mapDelegate.onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutMap(changed, l, t, r, b);
        super.onLayout(changed, l, t, r, b);
    }

    public void onPause() {
        mapDelegate.onPause();
    }

    public void onResume() {
        mapDelegate.onResume();
    }

    public void onStop() {
        mapDelegate.onStop();
    }

    /**
     * Shortest overload: passes a null style listener; the next overload then adds an empty end
     * label, isEndRoute true, no via points and maxShowLabelIndex 0.
     */
    public void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId) {
        addRoute(startPoint, endPoint, startPointId, travelMode, startIconResId, endIconResId,
                null);
    }

    public void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId,
            MapAnimationController.RouteStyleListener styleListener) {
        addRoute(startPoint, endPoint, startPointId, travelMode, startIconResId, endIconResId,
                styleListener, "", true, null);
    }

    /**
     * Like the overload above but with a caller-supplied end label and end flag; via points stay
     * null.
     */
    public void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId,
            MapAnimationController.RouteStyleListener styleListener, String endLabelText, boolean isEndRoute) {
        addRoute(startPoint, endPoint, startPointId, travelMode, startIconResId, endIconResId,
                styleListener, endLabelText, isEndRoute, null);
    }

    public void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId,
            MapAnimationController.RouteStyleListener styleListener, String endLabelText, boolean isEndRoute,
            List<LatLng> listViaLatLng) {
        // maxShowLabelIndex defaults to 0 here; only the last overload passes a caller value.
        mapDelegate.addRoute(startPoint, endPoint, startPointId, travelMode, startIconResId,
                endIconResId, styleListener, endLabelText, isEndRoute, listViaLatLng, 0);
    }

    public void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId,
            MapAnimationController.RouteStyleListener styleListener, String endLabelText, boolean isEndRoute,
            List<LatLng> listViaLatLng, int maxShowLabelIndex) {
        mapDelegate.addRoute(startPoint, endPoint, startPointId, travelMode, startIconResId,
                endIconResId, styleListener, endLabelText, isEndRoute, listViaLatLng,
                maxShowLabelIndex);

    }
    
    public Marker2 addMarker(MapRequestBuilder builder) {
        return mapDelegate.addMarker(builder);
    }

    /**
     * The whole list goes to the delegate, which builds the returned markers.
     */
    public List<Marker2> addMarkers(List<MapRequestBuilder> markerOptionsList) {
        return mapDelegate.addMarkers(markerOptionsList);
    }
    
    public void zoomToBounds(LatLng[] listLatLng) {
        mapDelegate.zoomToBounds(listLatLng);
    }

    public void animateToBounds(LatLng[] listLatLng, boolean needAnim) {
        mapDelegate.animateToBounds( listLatLng, needAnim);
    }

    
    /**
     * left, top, right and bottom are padding values passed through with the points;
     * zoomToBoundsLevel takes a single padding value instead.
     */
    public void zoomToBoundsPadded(LatLng[] latLngs, int left, int top, int right, int bottom,boolean needAnim) {
        mapDelegate.zoomToBoundsPadded(latLngs, left, top, right, bottom, needAnim);
    }
    
    public void zoomToBoundsLevel(LatLng[] listLatLng, int padding, boolean needAnim) {
        mapDelegate.zoomToBoundsLevel( listLatLng, padding, needAnim);
    }
    

    /**
     * Both this and addDot return GroundOverlay handles built by the delegate, from ArcRouteData
     * or DotOptions.
     */
    public GroundOverlay addCircle(ArcRouteData circleData) {
        return mapDelegate.addCircle(circleData);
    }

    public GroundOverlay addDot(DotOptions options) {
        return mapDelegate.addDot(options);
    }
}
