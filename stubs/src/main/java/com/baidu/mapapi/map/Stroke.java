// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): an outline: width and colour.
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth, color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
