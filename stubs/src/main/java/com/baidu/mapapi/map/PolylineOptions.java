// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF000000, width = 5;
    private boolean dottedLine;
    private BitmapDescriptor customTexture;
    private LineCapType lineCapType = LineCapType.LineCapButt;
    private LineJoinType lineJoinType = LineJoinType.LineJoinBevel;

    public enum LineCapType { LineCapButt, LineCapRound }

    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound, LineJoinBerzier }

    public PolylineOptions points(List<LatLng> v) { points = v; return this; }

    public PolylineOptions color(int v) { color = v; return this; }

    public PolylineOptions width(int v) { width = v; return this; }

    public PolylineOptions zIndex(int v) { zIndex = v; return this; }

    public PolylineOptions dottedLine(boolean v) { dottedLine = v; return this; }

    public PolylineOptions customTexture(BitmapDescriptor v) { customTexture = v; return this; }

    public PolylineOptions lineCapType(LineCapType v) { lineCapType = v; return this; }

    public PolylineOptions lineJoinType(LineJoinType v) { lineJoinType = v; return this; }

    @Override
    Overlay build() {
        Polyline p = new Polyline();
        p.points = points;
        p.color = color;
        p.width = width;
        p.zIndex = zIndex;
        return p;
    }
}
