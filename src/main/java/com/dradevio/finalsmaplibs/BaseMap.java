/*
 * Defines the contract every map backend implements, plus shared listener storage and a static
 * bounds-center helper. A subclass receives the Context through the constructor, which calls
 * attachContext. Client code registers callbacks through the setters, which only store them in
 * protected fields for the subclass to invoke. Camera, overlay, marker, route, gesture and
 * lifecycle operations are abstract and left to the backend. The hooks onViewAttached, getIcon,
 * getHighlightIcon and isMoveEnabled have defaults (no-op, null, null, true). FinalsMapView
 * overrides these hooks in anonymous subclasses to take back the map view and the icon choices.
 */
package com.dradevio.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dradevio.finalsmaplibs.util.MapFileUtils;

import java.util.List;

import mapoverlay.PolygonOverlay;
import mapoverlay.PolygonOptionsData;

public abstract class BaseMap {
    
    protected Context context;
    
    protected MapLoadedCallback mapLoadedCallback;
    
    /**
     * The setters below only store these references, and each stays null until its setter is
     * called; invoking them is left to the subclass.
     */
    protected MapListeners.MapStatusListener mapStatusListener = null;
    
    protected MarkerClickListener markerClickListener;
    
    protected PolygonClickListener polygonClickListener;
    
    protected PolylineClickListener polylineClickListener;
    
    public boolean loaded=false;

    public BaseMap(Context context) {
        super();
        // attachContext is overridable and runs inside this constructor, so an override executes
        // before the subclass's own field initializers.
        attachContext(context);
    }
    
    /**
     * Builds LatLngBounds from the non-null points and returns its center; a null array returns
     * null without building anything. For example, points (lat 10, lng 20) and (lat 30, lng 40)
     * give bounds with those corners and a center of (lat 20, lng 30).
     */
    public static LatLng getBoundsCenter(LatLng[] listLatLng){
        LatLng latCenter = null;
        if(listLatLng != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < listLatLng.length; i++) {
                LatLng latLng = listLatLng[i];
                if (latLng != null) {
                    builder.include(latLng);
                } else {
                    // Null entries are logged and skipped rather than passed to include, so the
                    // bounds cover only the valid points.
                    Log.i("Finals", "latLng== NULL");
                }
            }
            
             latCenter = builder.build().getCenter();
            
        }
        return latCenter;
    }
    
    public interface MapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Adds no methods; setMapStatusChangeListener takes the parent MapListeners type, so
     * implementations of either interface are accepted.
     */
    public interface MapStatusListener extends MapListeners.MapStatusListener {
    }
    
    public interface MarkerClickListener {
        boolean onMarkerClick(Marker2 marker);
    }
    
    public interface PolygonClickListener {
        boolean onPolygonClick(Polygon2 polygon);
    }
    
    public interface PolylineClickListener {
        boolean onPolylineClick(Polyline2 polyline);
    }
    
    protected void attachContext(Context context) {
        this.context = context;
    }
    
    public void setMapLoadedCallback(MapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }
    
    public void setMapStatusChangeListener(MapListeners.MapStatusListener listener) {
        this.mapStatusListener = listener;
    }
    
    public void setMarkerClickListener(MarkerClickListener listener) {
        this.markerClickListener = listener;
    }
    
    public void setPolygonClickListener(PolygonClickListener listener) {
        this.polygonClickListener = listener;
    }
    
    public void setPolylineClickListener(PolylineClickListener listener) {
        this.polylineClickListener = listener;
    }
    
    /**
     * Hook that receives a map view; the default does nothing, while FinalsMapView's anonymous
     * subclasses override it to add the view to their FrameLayout, filling both dimensions.
     */
    public void onViewAttached(View view) {
        
    }
    
    /**
     * Default icon lookup returns null for every type; FinalsMapView's delegates override this and
     * getHighlightIcon to forward to the view's own overridable methods.
     */
    public MarkerIcon getIcon(int type) {
        return null;
    }
    
    public MarkerIcon getHighlightIcon(int type) {
        return null;
    }
    
    public abstract boolean isLoaded();
    
    /**
     * Defaults to true; in FinalsMapView only the BaiduMapProvider delegate overrides it,
     * forwarding to FinalsMapView.isMoveEnabled.
     */
    public boolean isMoveEnabled() {
        return true;
    }

    public abstract View getMapView();
    
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onRestoreState(Bundle savedInstanceState);

    public abstract void removePolygon(Polygon2 polygon);

    public abstract void moveCamera(LatLng latLng, boolean isMoveCenter);

    public abstract void animateCameraDuration(LatLng latLng, boolean isMoveCenter, long duration);

    public abstract void moveCameraZoom(LatLng latLng, boolean isMoveCenter, float zoom);

    public abstract void animateCameraZoom(LatLng latLng, boolean isMoveCenter, float zoom, long duration);

    public abstract void setViewPadding( int left, int top, int right, int bottom);

    public abstract PolygonOverlay addTileOverlay( PolygonOptionsData tileOverlayOptions);
    
    public abstract CircleHandle addCluster(CircleOptionsData option);

    public abstract Point toScreenLocation(LatLng latLng);

    public abstract void clearOverlays();

    public abstract void setOnMapClickListener( MapEvents.MapClickListener clickListener);

    public abstract void setCenterPixel(int x, int y);

    public abstract void onStart();

    public abstract void setCenter(LatLng center, float zoom);

    public abstract LatLng getCenterLatLng();

    public abstract void setMapSize(int width, int height);
    
    public abstract void setZoom(float zoom);

    public abstract void setCustomStyleFiles(String styleName1,String styleName2);
    
    public abstract void setCustomStyleEnabled(boolean enable);

    public abstract void setDoubleClickEnlargeEnabled(boolean enable);

    public abstract float getZoom();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();
    
    public abstract void addRoute(LatLng startPoint, LatLng endPoint, LatLng startPointId,
            MapFileUtils.TravelMode travelMode, int startIconResId, int endIconResId,
            MapAnimationController.RouteStyleListener styleListener, String endLabelText, boolean isEndRoute,
            List<LatLng> listViaLatLng, int maxShowLabelIndex);
    
    public abstract Marker2 addViewMarker(View viewmarker, LatLng latLng);
    
    public abstract Marker2 addMarker(MapRequestBuilder markerOptions) ;
    
    public abstract List<Marker2> addMarkers(List<MapRequestBuilder> markerOptions) ;
    
    /**
     * These four bounds methods take a point array and differ in the animation flag and in padding
     * (four per-side values, one shared value, or none); getBoundsCenter above gives the center of
     * such an array.
     */
    public abstract void zoomToBounds(LatLng[] listLatLng);

    public abstract void animateToBounds(LatLng[] listLatLng, boolean needAnim);

    
    
    public abstract void zoomToBoundsPadded(LatLng[] latLngs, int left, int top, int right, int bottom,boolean needAnim);

    public abstract void zoomToBoundsLevel(LatLng[] listLatLng,int padding, boolean needAnim);
    
    public abstract GroundOverlay addCircle(ArcRouteData circleOptions) ;
    
    public abstract GroundOverlay addDot(DotOptions circleOptions) ;
    
    public abstract Polygon2 addPolygon(PolyOverlayOptions polyData);

    public abstract Polyline2 addPolyline(PolyOverlayOptions polyData);
    
    public abstract MapOverlay getOverlayAt(int position);

    public abstract LatLng fromScreenLocation(Point point);

    public abstract int toScreenPixels(LatLng point);
    
    public abstract void setScrollEnabled(boolean enable);
    
    public abstract void setOverlookingEnabled(boolean enable);
    
    public abstract void setZoomEnabled(boolean enable);
    
    public abstract void setZoomLevels(int minLevel,int maxLevel);
}
