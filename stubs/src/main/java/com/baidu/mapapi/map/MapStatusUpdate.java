// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a change to the map status, applied to the current one.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, Projection projection);
    }

    final Change change;

    MapStatusUpdate(Change change) { this.change = change; }
}
