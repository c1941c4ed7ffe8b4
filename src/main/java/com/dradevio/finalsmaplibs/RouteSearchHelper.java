package com.dradevio.finalsmaplibs;

/**
 * Route search callbacks, the same as MapAnimationController's.
 */
public final class RouteSearchHelper {
    private RouteSearchHelper() {
    }

    public interface RouteStyleListener extends MapAnimationController.RouteStyleListener {
    }
}
