// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): the map view: holds its BaiduMap (field b is its inner render view, which the app reads by
// reflection) and runs the loaded callback on its first layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.map.MapTextureView;

public class TextureMapView extends FrameLayout {
    private final MapTextureView b;
    private final BaiduMap map;
    private boolean loaded;

    public TextureMapView(Context context) { this(context, null); }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        BitmapDescriptorFactory.setContext(context);
        b = new MapTextureView();
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
    }

    public BaiduMap getMap() { return map; }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left) {
            loaded = true;
            if (map.loadedCallback != null) map.loadedCallback.onMapLoaded();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return super.onInterceptTouchEvent(event);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { map.clear(); }

    public void onSaveInstanceState(Bundle outState) {}

    public void showScaleControl(boolean show) {}

    public void showZoomControls(boolean show) {}

    public void setMapCustomStyleEnable(boolean enable) {}

    public void setMapCustomStylePath(String path) {}
}
