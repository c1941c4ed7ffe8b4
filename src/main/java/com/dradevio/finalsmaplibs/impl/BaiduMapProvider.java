/*
 * Adapts the Baidu map SDK to the BaseMap interface. setCenter creates the TextureMapView and
 * BaiduMap, applies a saved custom style and installs the load, status, touch and click listeners.
 * It therefore has to run first: most other methods return early or fall back while mapView,
 * baiduMap or uiSettings are still null. Camera changes requested before the map reports loaded
 * are queued in pendingUpdates and applied in order by the load callback, which also replays a
 * status-finish event that happened too early. Most overlay methods turn the library's option
 * objects into Baidu options and wrap the overlays they get back, and onDestroy tears down routes,
 * overlays, the view and internal controller listeners before dropping the map references.
 */
package com.dradevio.finalsmaplibs.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OnlyArcRouteOverlay;
import com.baidu.mapapi.overlayutil.OnlyLineRouteOverlay;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;
import com.dradevio.finalsmaplibs.ArcRouteData;
import com.dradevio.finalsmaplibs.BaseMap;
import com.dradevio.finalsmaplibs.CircleHandle;
import com.dradevio.finalsmaplibs.CircleOptionsData;
import com.dradevio.finalsmaplibs.DotOptions;
import com.dradevio.finalsmaplibs.GroundOverlay;
import com.dradevio.finalsmaplibs.MapAnimationController;
import com.dradevio.finalsmaplibs.MapEvents;
import com.dradevio.finalsmaplibs.MapOverlay;
import com.dradevio.finalsmaplibs.MapRequestBuilder;
import com.dradevio.finalsmaplibs.MarkerIcon;
import com.dradevio.finalsmaplibs.Marker2;
import com.dradevio.finalsmaplibs.Polygon2;
import com.dradevio.finalsmaplibs.Polyline2;
import com.dradevio.finalsmaplibs.PolyOverlayOptions;
import com.dradevio.finalsmaplibs.util.MapFileUtils;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;

import mapoverlay.PolygonOverlay;
import mapoverlay.PolygonOptionsData;
import geo.DistanceCalculator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图实现
 */
public class BaiduMapProvider extends BaseMap {

    /**
     * SharedPreferences file that holds the light and dark custom style paths, written by
     * saveCustomMapPaths and read by loadCustomPath.
     */
    private static String PREFS_NAME = "finals_custom_baidu";
    private static String cachedPath = null; // 内存缓存,单进程有效
    private static String cachedDarkPath = null; // 暗色模式内存缓存

    /**
     * 加载保存的自定义地图路径
     */
    private static String loadCustomPath(Context context, boolean isDark) {
        // Each mode has its own static cache, and once it is filled the preferences are not read
        // again until saveCustomMapPaths resets both caches to null. An empty string is cached as
        // well, so a missing key costs only one read.
        if (!isDark && cachedPath != null) {
            return cachedPath;
        }
        if (isDark && cachedDarkPath != null) {
            return cachedDarkPath;
        }
        // On a cache miss the key for the requested mode is read with an empty-string default, so
        // a missing key gives an empty path, which setCenter treats as no custom style through
        // TextUtils.isEmpty.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String path = "";
        try {
            if (!isDark) {
                path = prefs.getString("custom_map_path", "");
                cachedPath = path;
            } else {
                path = prefs.getString("custom_map_path_dark", "");
                cachedDarkPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 保存自定义地图路径
     */
    public static void saveCustomMapPaths(Context context, String pathOne, String pathTwo) {
        // Both keys are written in one edit. apply() updates the in-memory preferences at once and
        // writes to disk in the background, so the next loadCustomPath already sees the new
        // values.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("custom_map_path", pathOne);
        editor.putString("custom_map_path_dark", pathTwo);
        editor.apply();
        // 清空缓存,下次读取时重新加载
        cachedPath = null;
        cachedDarkPath = null;
    }

    /**
     * 地图加载前待执行的地图状态更新列表
     */
    List<MapStatusUpdate> pendingUpdates = new ArrayList<>();
    /**
     * mapView and baiduMap stay null until setCenter runs, and onDestroy sets them back to null;
     * uiSettings is set only in setCenter and is not reset.
     */
    TextureMapView mapView;
    BaiduMap baiduMap;
    UiSettings uiSettings;
    // 用于处理各种地图状态的监听回调
    MapEvents statusListenerHub;
    // 地图加载前已有状态改变结束,加载完成后补发回调
    private boolean pendingMapLoadedFlag = false;
    /**
     * 判断是否是用户触摸
     */
    boolean touchedByUser = false;
    /**
     * 沿道路规划类
     */
    RouteDrawer routeDrawer;
    /**
     * Marker added by addViewMarker. onStart removes it, and addViewMarker calls onStart first, so
     * each new view marker replaces the previous one.
     */
    Marker lastMarker = null;

    /**
     * Only passes the context to BaseMap; no view or map exists until setCenter is called.
     */
    public BaiduMapProvider(Context context) {
        super(context);
    }

    /**
     * 获取百度地图内部的 MapController
     * @return MapController 实例,如果获取失败则返回 null
     */
    private MapController getMapController() {
        // Reads the field named b of TextureMapView by reflection, then the field named b of that
        // MapTextureView. A missing field, an unexpected type or an access failure yields null
        // instead of an exception, so callers must handle null.
        MapController mapController = null;
        try {
            // 获取 TextureMapView 中的内部字段 b（MapTextureView 实例）
            Field mapTextureViewField = TextureMapView.class.getDeclaredField("b");
            mapTextureViewField.setAccessible(true);
            Object mapTextureViewObj = mapTextureViewField.get(mapView);
            if (mapTextureViewObj instanceof MapTextureView) {
                // 获取 MapTextureView 中的内部字段 b（MapController 实例）
                Field mapControllerField = MapTextureView.class.getDeclaredField("b");
                mapControllerField.setAccessible(true);
                Object mapControllerObj = mapControllerField.get(mapTextureViewObj);
                if (mapControllerObj instanceof MapController) {
                    mapController = (MapController) mapControllerObj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapController;
    }

    /**
     * 清理 MapController 中的监听器
     * @param mapController 要清理监听器的 MapController 实例
     */
    private void clearMapControllerListeners(MapController mapController) {
        // A null controller is ignored. Otherwise the render mode listener is removed and the
        // controller's listener list is emptied, and any exception is only printed.
        if (mapController != null) {
            try {
                mapController.setMapRenderModeChangeListener(null);
                // 清空全部监听器
                mapController.mListeners.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public LatLng fromScreenLocation(Point screen) {
        // Returns null when there is no map, no projection, or the projection throws; otherwise it
        // returns the coordinate under the given pixel.
        LatLng res = null;
        if (baiduMap == null) {
            return res;
        }
        try {
            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                res = projection.fromScreenLocation(screen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public int toScreenPixels(LatLng target) {
        // Although it returns an int, the result is a distance in meters. Pixel (0,0), the view's
        // top-left corner, is projected to a coordinate, its distance to target is measured and
        // then truncated; for example 250.7 m becomes 250.
        Point point = new Point(0, 0);
        if (baiduMap == null) {
            // 100 is the fallback whenever the map, its projection or the corner coordinate is
            // unavailable.
            return 100;
        }
        if (baiduMap.getProjection() == null) {
            return 100;
        }
        LatLng latLng = null;
        try {
            Projection projection = null;
            if (baiduMap != null) {
                projection = baiduMap.getProjection();
            }
            if (projection != null) {
                latLng = projection.fromScreenLocation(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latLng == null) {
            return 100;
        }
        double meters = DistanceCalculator.getDistance(latLng, target);
        return (int) meters;
    }

    @Override
    public MapOverlay getOverlayAt(int type) {
        // The type argument is not used. Each call returns a new MapOverlay wrapper around the
        // current baiduMap, which may be null.
        return new MapOverlay(baiduMap);
    }

    @Override
    public float getZoom() {
        // Before setCenter, or after onDestroy, this reports 17 instead of reading a map status.
        if (baiduMap != null) {
            return baiduMap.getMapStatus().zoom;
        }
        return 17;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mapView exists only after setCenter, so calling this earlier does nothing.
        if (mapView != null) {
            mapView.onCreate(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        // Order matters here. The route drawer and overlays are removed while baiduMap still
        // exists, and the controller is fetched by reflection while mapView is still set and
        // before mapView.onDestroy, so its listeners can still be cleared afterwards.
        MapController mapController = null;
        if (routeDrawer != null) {
            routeDrawer.destroy();
            routeDrawer = null;
        }
        clearOverlays();
        // The controller is looked up only when isMoveEnabled() returns true; otherwise
        // mapController stays null and the clearing step does nothing.
        if (isMoveEnabled()) {
            mapController = getMapController();
        }
        if (mapView != null) {
            mapView.removeAllViews();
            mapView.onDestroy();
        }
        clearMapControllerListeners(mapController);
        // Only mapView and baiduMap are reset; uiSettings, statusListenerHub and lastMarker keep
        // their references.
        mapView = null;
        baiduMap = null;
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onRestoreState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void removePolygon(Polygon2 polygon) {
        if (polygon != null) {
            polygon.remove();
        }
    }

    @Override
    public void setCustomStyleFiles(String stylePath, String darkStylePath) {
        // 仅使用第一个样式路径
        if (mapView != null) {
            try {
                // Exceptions thrown by the SDK while applying the style file are printed and
                // swallowed.
                mapView.setMapCustomStylePath(stylePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCustomStyleEnabled(boolean isOpen) {
        if (mapView != null) {
            mapView.setMapCustomStyleEnable(isOpen);
        }
    }

    @Override
    public void setDoubleClickEnlargeEnabled(boolean isOpen) {
        if (uiSettings != null) {
            // 设置双击地图时，以双击点为中心的地图放大功能是否生效
            uiSettings.setEnlargeCenterWithDoubleClickEnable(isOpen);
        }
    }

    @Override
    public void moveCamera(LatLng location, boolean animated) {
        // A null location or a missing map makes the call a no-op. Unlike the bounds methods,
        // nothing is queued while the map is still loading.
        if (location == null) {
            return;
        }
        if (baiduMap != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(location);
            if (animated) {// 此 API 可移动地图中心至给定的地理坐标，地图 zoom 不改变
                baiduMap.animateMapStatus(update);
            } else {
                baiduMap.setMapStatus(update);
            }
        }
    }

    @Override
    public void animateCameraDuration(LatLng location, boolean animated, long duration) {
        // A non-animated request is handed to moveCamera, which also performs the null-location
        // check. The animated path calls animateMapStatus without a duration, so the SDK's default
        // animation time is used.
        if (!animated) {
            moveCamera(location, animated);
            return;
        }
        if (baiduMap != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(location);
            baiduMap.animateMapStatus(update);
        }
    }

    @Override
    public void moveCameraZoom(LatLng location, boolean animated, float zoom) {
        // Center and zoom are set in one update, so both change together in a single animation or
        // jump.
        if (location == null) {
            return;
        }
        if (baiduMap != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(location, zoom);
            if (animated) {
                baiduMap.animateMapStatus(update);
            } else {
                baiduMap.setMapStatus(update);
            }
        }
    }

    @Override
    public void animateCameraZoom(LatLng location, boolean animated, float zoom, long duration) {
        // Non-animated requests go through moveCameraZoom. The animated path narrows duration from
        // long to int before passing it to animateMapStatus.
        if (!animated) {
            moveCameraZoom(location, animated, zoom);
            return;
        }
        if (baiduMap != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(location, zoom);
            baiduMap.animateMapStatus(update, (int) duration);
        }
    }

    @Override
    public void setViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (baiduMap != null) {
            baiduMap.setViewPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void clearOverlays() {
        if (baiduMap != null) {
            // baiduMap.clear() removes every overlay on the Baidu map at once, not only those of
            // one kind.
            baiduMap.clear();
        }
    }

    @Override
    public void setOverlookingEnabled(boolean isOpen) {
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(isOpen);
        }
    }

    @Override
    public void setOnMapClickListener(MapEvents.MapClickListener listener) {
        // The hub is created once, with whatever baiduMap holds at that moment, and then reused.
        // Each call replaces its click listener and calls bind() again.
        if (statusListenerHub == null) {
            // 初始化一个地图状态监听Hub
            statusListenerHub = new MapEvents(baiduMap);
        }
        // 设置地图状态监听
        statusListenerHub.setMapClickListener(listener);
        statusListenerHub.bind();
    }

    @Override
    public PolygonOverlay addTileOverlay(PolygonOptionsData options) {
        if (baiduMap != null) {
            // Returns null before setCenter; otherwise it returns a new PolygonOverlay bound to
            // the map and the given options.
            return new PolygonOverlay(baiduMap, options);
        }
        return null;
    }

    @Override
    public void onStart() {
        // Removes the single view marker held in lastMarker. addViewMarker calls this before
        // adding a new one.
        if (lastMarker != null) {
            lastMarker.remove();
            lastMarker = null;
        }
    }

    @Override
    public void setScrollEnabled(boolean isOpen) {
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(isOpen);
        }
    }

    @Override
    public boolean isLoaded() {
        // Always returns false, independent of the loaded field that the load callback sets.
        // setCenter passes this value to loadCustomPath as the dark-mode flag.
        return false;
    }

    @Override
    public void setCenterPixel(int x, int y) {

    }

    @Override
    public void setCenter(LatLng location, float zoom) {
        // 初始化百度SDK
        SdkPrivacy.initBaiduSdk(context);
        // When location is null no BaiduMapOptions are built, and the view is created without an
        // initial MapStatus. Otherwise the target and zoom are passed at construction rather than
        // through pendingUpdates.
        BaiduMapOptions options = null;
        if (location != null) {
            MapStatus status = new MapStatus.Builder().target(location).zoom(zoom).build();
            options = new BaiduMapOptions();
            options.mapStatus(status);
        }
        if (options != null) {
            mapView = new TextureMapView(context, options);
        } else {
            mapView = new TextureMapView(context);
        }
        // Hands the new view to the base class before it is configured below.
        onViewAttached(mapView);
        if (mapView != null) {
            //关闭自带的地图上控件
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);

            // 加载保存的自定义地图样式
            String customPath = loadCustomPath(context, isLoaded());
            // Because isLoaded() returns false, this reads the custom_map_path key. An empty
            // result leaves the default style untouched.
            if (!TextUtils.isEmpty(customPath)) {
                setCustomStyleFiles(customPath, null);
                setCustomStyleEnabled(true);
            }

            // baiduMap is obtained only when mapView exists, and all listener setup below depends
            // on it.
            baiduMap = mapView.getMap();
        }
        if (baiduMap != null) {
            // 设置地图事件
            // 点击地图标记接口
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker baiduMarker) {
                    return false;
                }
            });

            // 地图UI控制类
            uiSettings = baiduMap.getUiSettings();
            // 关闭旋转手势
            uiSettings.setRotateGesturesEnabled(false);
            // 设置是否允许俯视手势
            uiSettings.setOverlookingGesturesEnabled(false);

            // 设置地图类型,选择标准地图
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

            // When the map loads, the callback sets loaded, forwards to the registered
            // mapLoadedCallback and replays one deferred status-finish event. It then applies the
            // queued updates in insertion order and empties the queue, so an earlier request is
            // never overtaken by a later queued one.
            BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
                /**
                 * 地图加载完成回调，在此后进行 setMapStatus 或 animateMapStatus 才有效
                 */
                @Override
                public void onMapLoaded() {
                    loaded = true;
                    if (BaiduMapProvider.this.mapLoadedCallback != null) {
                        BaiduMapProvider.this.mapLoadedCallback.onMapLoaded();
                    }
                    // The flag records that a status change finished before loading. Only one
                    // finish is replayed, however many occurred, and it carries the touch flag as
                    // 1 or 0.
                    if (pendingMapLoadedFlag) {
                        pendingMapLoadedFlag = false;
                        if (mapStatusListener != null) {
                            mapStatusListener.onStatusFinish(touchedByUser ? 1 : 0);
                            touchedByUser = false;
                        }
                    }
                    if (pendingUpdates != null) {
                        for (int i = 0; i < pendingUpdates.size(); i++) {
                            MapStatusUpdate update = pendingUpdates.get(i);
                            // Null entries are skipped; zoomToBoundsPadded queues a null update
                            // when building the bounds threw.
                            if (update == null) {
                                continue;
                            }
                            if (baiduMap != null) {
                                baiduMap.setMapStatus(update);
                            }
                        }
                        // Clearing after the loop drops updates that were already applied, so they
                        // are not applied again.
                        pendingUpdates.clear();
                    }
                }

            };
            BaiduMapProvider.this.baiduMap.setOnMapLoadedCallback(mapLoadedCallback);

            // 监听地图状态发生改变
            BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus status) {

                }

                /**
                 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
                 * @param status 地图状态改变开始时的地图状态
                 * @param reason 地图状态改变的原因
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus status, int reason) {
                    // touchedByUser is reported as 1 after a gesture and 0 otherwise. It is not
                    // reset here, so the matching finish event sees the same value.
                    if (mapStatusListener != null && loaded) {// 地图加载完毕才能监听地图操作
                        mapStatusListener.onStatusStart(touchedByUser ? 1 : 0);
                    }
                }

                /**
                 * 地图状态变化中
                 * @param status 当前地图状态
                 */
                @Override
                public void onMapStatusChange(MapStatus status) {
                    if (mapStatusListener != null && loaded) {// 地图加载完毕才能监听地图操作
                        mapStatusListener.onStatusChange();
                    }
                }

                /**
                 * 地图状态改变结束
                 *
                 * @param status 地图状态改变结束后的地图状态
                 */
                @Override
                public void onMapStatusChangeFinish(MapStatus status) {
                    // A finish that arrives before loading only sets the flag. The load callback
                    // sends the event later, so the caller still receives one finish.
                    if (!loaded) {
                        pendingMapLoadedFlag = true;
                    }
                    if (mapStatusListener != null && loaded) {// 地图加载完毕才能监听地图操作。
                        mapStatusListener.onStatusFinish(touchedByUser ? 1 : 0);
                        // Resetting after each finish means the next programmatic move reports 0
                        // unless another ACTION_UP arrives first.
                        touchedByUser = false;
                    }
                }
            };
            BaiduMapProvider.this.baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);

            BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
                /**
                 * 触摸地图回调函数
                 * @param event
                 * 触摸事件 对应{@link android.view.MotionEvent}
                 */
                public void onTouch(MotionEvent event) {
                    // Only ACTION_UP sets the flag, so a touch counts once the finger lifts, and
                    // the status callbacks read it afterwards.
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        touchedByUser = true;
                    }
                }
            };
            BaiduMapProvider.this.baiduMap.setOnMapTouchListener(mapTouchListener);

            BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
                /**
                 * @param marker 被点击的标记
                 * @return 是否拦截事件
                 */
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Each click wraps the Baidu marker in a new MarkerOverlayImpl, so wrapper
                    // identity differs between events. The listener's return value decides whether
                    // the event is consumed.
                    if (BaiduMapProvider.this.markerClickListener != null) {
                        return BaiduMapProvider.this.markerClickListener.onMarkerClick(new MarkerOverlayImpl(marker));
                    }
                    return false;
                }
            };
            BaiduMapProvider.this.baiduMap.setOnMarkerClickListener(markerClickListener);

            BaiduMap.OnPolylineClickListener polylineClickListener = new BaiduMap.OnPolylineClickListener() {
                /**
                 * 点击Polyline回调函数
                 * @param polyline
                 *            被点击的polyline
                 * @return 是否拦截事件
                 *            拦截后，底图的点击事件将不再响应
                 */
                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    // Without a listener false is returned, so the tap is not intercepted.
                    if (BaiduMapProvider.this.polylineClickListener != null) {
                        return BaiduMapProvider.this.polylineClickListener.onPolylineClick(new Polyline2(polyline));
                    }
                    return false;
                }

            };
            BaiduMapProvider.this.baiduMap.setOnPolylineClickListener(polylineClickListener);

            BaiduMap.OnPolygonClickListener polygonClickListener = new BaiduMap.OnPolygonClickListener() {
                /**
                 * 点击polygon的回调函数
                 * @param polygon
                 *            被点击的polygon
                 * @return 是否拦截事件
                 *             拦截后，底图的点击事件将不再响应
                 */
                @Override
                public boolean onPolygonClick(Polygon polygon) {
                    // Returns true whether or not a listener exists, so polygon taps are always
                    // reported as consumed; the listener's own result is not consulted.
                    if (BaiduMapProvider.this.polygonClickListener != null) {
                        BaiduMapProvider.this.polygonClickListener.onPolygonClick(new Polygon2(polygon));
                    }
                    return true;
                }

            };
            BaiduMapProvider.this.baiduMap.setOnPolygonClickListener(polygonClickListener);
        }
    }

    @Override
    public void setZoomEnabled(boolean isOpen) {
        if (uiSettings != null) {
            // 设置地图是否允许通过手势来改变zoomLevel
            uiSettings.setZoomGesturesEnabled(isOpen);
        }
    }

    @Override
    public CircleHandle addCluster(CircleOptionsData options) {
        // Copies the options onto a Baidu circle one to one, with stroke width and color combined
        // into a Stroke. Returns null for null options or before setCenter.
        if (options != null) {
            CircleOptions circleOption = new CircleOptions();
            circleOption.center(options.getCenter());
            circleOption.radius(options.getRadius());
            circleOption.stroke(new Stroke(options.getStrokeWidth(), options.getStrokeColor()));
            circleOption.fillColor(options.getFillColor());
            if (baiduMap != null) {
                Overlay overlay = baiduMap.addOverlay(circleOption);
                // addOverlay returns a generic Overlay; the cast holds because the options passed
                // in were CircleOptions.
                return new CircleHandle((Circle) overlay);
            }
        }
        return null;
    }

    @Override
    public void addRoute(LatLng from, LatLng to, LatLng fromCity, MapFileUtils.TravelMode model,
                         int startOrder, int customRouteLayer, final MapAnimationController.RouteStyleListener listener
            , String lineTextureUrl, boolean disRenderTopAndBottom, List<LatLng> via, int layer_index) {
        // One RouteDrawer is created lazily and reused across calls until onDestroy destroys it.
        // The layer index and style listener are set before each draw, so they apply to this
        // route.
        if (routeDrawer == null) {
            routeDrawer = new RouteDrawer(context, this);
        }
        routeDrawer.setLayerIndex(layer_index);
        routeDrawer.setRouteStyleListener(listener);
        routeDrawer.drawRoute(from, to, fromCity, model, startOrder, customRouteLayer, lineTextureUrl, disRenderTopAndBottom, via);
    }

    @Override
    public Point toScreenLocation(LatLng target) {
        Point res = null;
        if (baiduMap == null) {
            return res;
        }
        try {
            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                // Mirrors fromScreenLocation: the result is null for a missing map, a missing
                // projection or an exception.
                res = projection.toScreenLocation(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            // Only the map view's child views are removed; the map itself is not destroyed here.
            mapView.removeAllViews();
        }
    }

    @Override
    public void setMapSize(int width, int height) {
        // The arguments become a pixel scroll offset through scrollBy. Like the other status
        // changes, it is applied at once when the map has loaded and otherwise queued for the load
        // callback.
        MapStatusUpdate update = MapStatusUpdateFactory.scrollBy(width, height);
        if (loaded) {
            if (baiduMap != null) {
                baiduMap.setMapStatus(update);
            }
        } else {
            pendingUpdates.add(update);
        }
    }

    @Override
    public Marker2 addViewMarker(View view, LatLng location) {
        // onStart first removes the previous view marker. The view is turned into a bitmap
        // descriptor and drawn without perspective at z-index Integer.MAX_VALUE. If location is
        // null, the descriptor is null or there is no map, lastMarker stays null and the returned
        // wrapper holds null.
        onStart();
        if (location != null) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            if (descriptor != null) {
                MarkerOptions options = new MarkerOptions().perspective(false).position(location).zIndex(Integer.MAX_VALUE).icon(descriptor);
                if (baiduMap != null) {
                    lastMarker = (Marker) baiduMap.addOverlay(options);
                }
            }
        }
        return new MarkerOverlayImpl(lastMarker);
    }

    @Override
    public void zoomToBounds(LatLng[] locations) {
        // zoomToBounds calls animateToBounds without animation, which calls zoomToBoundsLevel with
        // padding 0, which calls zoomToBoundsPadded with four zeros and so takes the unpadded
        // branch.
        animateToBounds(locations, false);
    }

    @Override
    public void animateToBounds(LatLng[] locations, boolean animated) {
        zoomToBoundsLevel(locations, 0, animated);
    }

    @Override
    public void setZoom(float value) {
        if (baiduMap != null) {
            // Zoom-only update, applied immediately without animation and not queued before
            // loading.
            MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(value);
            baiduMap.setMapStatus(update);
        }
    }

    @Override
    public void zoomToBoundsPadded(LatLng[] locations, int left, int top, int right, int bottom, boolean animated) {
        // The method returns early only for a missing view or array. Null entries are logged and
        // skipped, and builder.build() runs inside the try, so a failure there leaves update null.
        if (getMapView() == null || locations == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // 计算包括所有位置的范围
        for (int i = 0; i < locations.length; i++) {
            LatLng latlng = locations[i];
            if (latlng != null) {
                builder.include(latlng);
            } else {
                Log.i("Finals", "latLng== NULL");
            }
        }
        MapStatusUpdate update = null;
        // Padding is used only when the four sides sum to a non-zero value.
        int paddingWidths = left + top + right + bottom;
        try {
            if (paddingWidths != 0) {
                // bias is the gap between the view's vertical middle and the current targetScreen
                // y. Example: view height 1000 and targetScreen.y 400 give bias 100, so top
                // padding grows by 100 and bottom padding shrinks by 100. A zero height or a zero
                // targetScreen.y leaves bias at 0.
                MapStatus mapStatus = baiduMap.getMapStatus();
                int bias = 0;
                if (mapStatus != null) {
                    Point mapCenterPoint = mapStatus.targetScreen;
                    if (mapView.getHeight() != 0 && mapCenterPoint.y != 0) {
                        bias = mapView.getHeight() / 2 - mapCenterPoint.y;
                    }
                }
                // 按地图中心点的偏移修正上下内边距
                update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), left, top + bias, right, bottom - bias);
            } else {
                update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied only after loading. Before that the update is queued, and the load callback runs
        // it through setMapStatus without animation, whatever animated was.
        if (baiduMap != null) {
            if (loaded) {
                try {
                    if (animated) {
                        baiduMap.animateMapStatus(update);
                    } else {
                        baiduMap.setMapStatus(update);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pendingUpdates.add(update);
            }
        } else {
            Log.i("Finals", "mBaiduMap== NULL");
        }
    }

    @Override
    public void zoomToBoundsLevel(LatLng[] locations, int padding, boolean animated) {
        // Uses the same padding on all four sides.
        zoomToBoundsPadded(locations, padding, padding, padding, padding, animated);
    }

    @Override
    public GroundOverlay addCircle(ArcRouteData cOptionsData) {
        // Builds an arc route overlay from the data's points, line color and width, attaches the
        // optional icon as a Baidu descriptor, then draws it with addArcToMap. The overlay object
        // itself is returned as the GroundOverlay handle.
        OnlyArcRouteOverlay cOverlayer = new OnlyArcRouteOverlay(baiduMap);
        cOverlayer.setData(cOptionsData.getPoints());
        cOverlayer.setLineColor(cOptionsData.getLineColor());
        cOverlayer.setWidth(cOptionsData.getWidth());
        MarkerIcon icon = cOptionsData.getIcon();
        if (icon != null) {
            cOverlayer.setDescriptor(icon.toBaiduDescriptor(context));
        }
        cOverlayer.addArcToMap();
        return cOverlayer;
    }

    @Override
    public GroundOverlay addDot(DotOptions options) {
        // Line cap and join types are applied only when a texture icon is given; without one the
        // line uses its color, width and dash setting only.
        OnlyLineRouteOverlay groundOverlayImpl = new OnlyLineRouteOverlay(baiduMap);
        groundOverlayImpl.setData(options.getPoints());
        groundOverlayImpl.setLineColor(options.getLineColor());
        groundOverlayImpl.setLineWidth(options.getLineWidth());
        groundOverlayImpl.setDashLine(options.isDashLine());
        MarkerIcon icon = options.getTexture();
        if (icon != null) {
            groundOverlayImpl.setLineTexture(icon.toBaiduDescriptor(context));
            groundOverlayImpl.setLineCapType(options.getLineCapType());
            groundOverlayImpl.setLineJoinType(options.getLineJoinType());
        }
        groundOverlayImpl.addToMap();
        return groundOverlayImpl;
    }

    @Override
    public Marker2 addMarker(MapRequestBuilder builder) {
        // Each guard logs and returns null, for a missing builder, a missing position or a missing
        // map.
        if (builder == null) {
            Log.e("Finals", "addMarker: finalsOverlay == null");
            return null;
        }
        if (builder.getPosition() == null) {
            Log.e("Finals", "addMarker:  LatLng == null");
            return null;
        }
        if (baiduMap == null) {
            Log.e("Finals", "addMarker: mBaiduMap == null");
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(builder.getPosition());
        markerOptions.zIndex(builder.getZIndex());
        markerOptions.yOffset(builder.getYOffset());
        // getAnchor() must hold at least two values: index 0 is passed as the x anchor and index 1
        // as the y anchor.
        markerOptions.anchor(builder.getAnchor()[0], builder.getAnchor()[1]);
        MarkerIcon bitmapIcon = builder.getIcon();
        ArrayList<MarkerIcon> bitmapIcons = builder.getIcons();
        // A single icon takes precedence over the icon list, and if it cannot be converted no
        // marker is added. The list path drops null icons and failed conversions, needs at least
        // one survivor, and sets period for the multi-icon marker.
        if (bitmapIcon != null) {
            BitmapDescriptor bitmapDescriptor = bitmapIcon.toBaiduDescriptor(context);
            if (bitmapDescriptor == null) {
                return null;
            }
            markerOptions.icon(bitmapDescriptor);
        } else if (bitmapIcons != null && bitmapIcons.size() > 0) {
            ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
            for (int i = 0; i < bitmapIcons.size(); i++) {
                MarkerIcon icon = bitmapIcons.get(i);
                if (icon != null) {
                    BitmapDescriptor bitmapDescriptor = icon.toBaiduDescriptor(context);
                    if (bitmapDescriptor != null) {
                        bitmapDescriptors.add(bitmapDescriptor);
                    }
                }
            }
            if (bitmapDescriptors.size() == 0) {
                return null;
            }
            markerOptions.icons(bitmapDescriptors);
            markerOptions.period(builder.getPeriod());
        } else {
            // Neither a single icon nor a non-empty list was given, so no marker is added.
            return null;
        }
        if (baiduMap != null) {
            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
            return new MarkerOverlayImpl(marker);
        }
        return null;
    }

    @Override
    public List<Marker2> addMarkers(List<MapRequestBuilder> finalsOverlays) {
        // The result can be shorter than the input, because null wrappers and wrappers holding no
        // Baidu marker are left out, so indexes do not line up with finalsOverlays.
        List<Marker2> markerArrayList = new ArrayList<>();
        if (finalsOverlays != null) {
            for (int i = 0; i < finalsOverlays.size(); i++) {
                Marker2 baseMarker = addMarker(finalsOverlays.get(i));
                if (baseMarker != null && baseMarker.getMarker() != null) {
                    markerArrayList.add(baseMarker);
                }
            }
        }
        return markerArrayList;
    }

    @Override
    public Polygon2 addPolygon(PolyOverlayOptions options) {
        if (options == null) {
            return null;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        // Polygons are made clickable so the polygon click listener installed in setCenter can
        // fire. Fewer than three vertices return null before anything is added.
        polygonOptions.fillColor(options.getColor());
        // 边框属性
        Stroke stroke = new Stroke(options.getWidth(), options.getStrokeColor());
        polygonOptions.stroke(stroke);
        polygonOptions.zIndex(options.getZIndex());
        polygonOptions.setClickable(true);
        List<LatLng> latLngs = options.getPoints();// 多边形的顶点
        if (latLngs == null || latLngs.size() < 3) {
            return null;
        }
        polygonOptions.points(latLngs);
        if (baiduMap != null) {
            Overlay polygonHandle = baiduMap.addOverlay(polygonOptions);
            return new Polygon2((Polygon) polygonHandle);
        }
        return null;
    }

    @Override
    public Polyline2 addPolyline(PolyOverlayOptions options) {
        if (options == null) {
            return null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // Needs at least two points. Color, width and z-index are copied directly, and unlike
        // polygons no clickable flag is set here.
        polylineOptions.color(options.getColor());
        polylineOptions.width(options.getWidth());
        polylineOptions.zIndex(options.getZIndex());
        List<LatLng> latLngs = options.getPoints();// 折线的顶点
        if (latLngs == null || latLngs.size() < 2) {
            return null;
        }
        polylineOptions.points(latLngs);
        if (baiduMap != null) {
            Overlay polylineOverlays = baiduMap.addOverlay(polylineOptions);
            return new Polyline2((Polyline) polylineOverlays);
        }
        return null;
    }

    @Override
    public void setZoomLevels(int screenx, int screeny) {
        // Moves the map's anchor pixel, targetScreen, to the given screen point, which
        // zoomToBoundsPadded later reads for its bias. The update is queued until the map has
        // loaded.
        Point point = new Point(screenx, screeny);
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen(point).build());
        if (loaded) {
            if (baiduMap != null) {
                baiduMap.setMapStatus(msUpdate);
            }
        } else {
            pendingUpdates.add(msUpdate);
        }
    }

    @Override
    public LatLng getCenterLatLng() {
        // 当前地图中心点坐标
        if (baiduMap != null) {
            // Returns the current map status target, or null before setCenter, after onDestroy, or
            // when no status is available.
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                return mapStatus.target;
            }
        }
        return null;
    }

    /**
     * Gives callers direct access to the underlying BaiduMap, which is null before setCenter and
     * after onDestroy.
     */
    public BaiduMap getBaiduMap() {
        return baiduMap;
    }
}
