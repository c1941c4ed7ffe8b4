package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.search.core.RouteLine;

/**
 * Route drawing callbacks.
 */
public final class MapAnimationController {
    private MapAnimationController() {
    }

    /** Told the planned route once it is drawn, or that planning failed. */
    public interface RouteStyleListener {
        void onRouteResult(RouteLine<?> routeLine);

        void onRouteFail();
    }
}
