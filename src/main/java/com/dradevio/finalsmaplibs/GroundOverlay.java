package com.dradevio.finalsmaplibs;

/**
 * A line or arc overlay drawn from ArcRouteData or DotOptions.
 */
public interface GroundOverlay {
}
