// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): which gestures the map takes.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean rotate = true, overlooking = true, scroll = true, zoom = true, enlargeCenter;

    public void setRotateGesturesEnabled(boolean v) { rotate = v; }

    public void setOverlookingGesturesEnabled(boolean v) { overlooking = v; }

    public void setScrollGesturesEnabled(boolean v) { scroll = v; }

    public void setZoomGesturesEnabled(boolean v) { zoom = v; }

    public void setEnlargeCenterWithDoubleClickEnable(boolean v) { enlargeCenter = v; }
}
