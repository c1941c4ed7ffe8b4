// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): the engine cannot start here, so engine init reports failure and every route plan fails
// with ENGINE_INIT_FAIL; no navigation view is made.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

public class BikeNavigateHelper {
    private static BikeNavigateHelper instance;
    private IBTTSPlayer ttsPlayer;
    private IBRouteGuidanceListener guidanceListener;
    private IBNaviStatusListener statusListener;

    public static synchronized BikeNavigateHelper getInstance() {
        if (instance == null) instance = new BikeNavigateHelper();
        return instance;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        if (listener != null) listener.engineInitFail();
    }

    public void unInitNaviEngine() {}

    public void routePlanWithParams(BikeNaviLaunchParam param, IBRoutePlanListener listener) { fail(listener); }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) { fail(listener); }

    private void fail(IBRoutePlanListener listener) {
        if (listener == null) return;
        listener.onRoutePlanStart();
        listener.onRoutePlanFail(BikeRoutePlanError.ENGINE_INIT_FAIL);
    }

    public View onCreate(Activity activity) { return null; }

    public boolean startBikeNavi(Context context) { return false; }

    public void setTTsPlayer(IBTTSPlayer player) { ttsPlayer = player; }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) { guidanceListener = listener; }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) { statusListener = listener; }

    public void pause() {}

    public void resume() {}

    public void quit() {
        ttsPlayer = null;
        guidanceListener = null;
        statusListener = null;
    }
}
