package com.dradevio.utils;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Path to class table that ActivityRouteRegistry fills at start and that IntentRouter reads. A later
 * registration of the same path replaces the earlier one.
 */
public final class RouteRegistry {
    private static final Map<String, Class<?>> ROUTES = new ConcurrentHashMap<>();

    private RouteRegistry() {
    }

    public static void registerRoute(String path, Class<?> target) {
        ROUTES.put(path, target);
    }

    /** The class bound to path, or null when none is. */
    public static Class<?> getRouteClass(String path) {
        return path == null ? null : ROUTES.get(path);
    }

    /**
     * An intent aimed at the class bound to path. For an unknown path the intent has no component,
     * so it starts nothing; callers that need a target check getComponent().
     */
    public static Intent createIntentForPath(Context context, String path) {
        Class<?> target = getRouteClass(path);
        return target == null ? new Intent() : new Intent(context, target);
    }
}
