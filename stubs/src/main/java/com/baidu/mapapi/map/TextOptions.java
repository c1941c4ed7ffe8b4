// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a text label.
package com.baidu.mapapi.map;

import android.graphics.Typeface;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private int fontColor = 0xFF000000, fontSize = 12;
    private Typeface typeface;
    private LatLng position;

    public TextOptions text(String v) { text = v; return this; }

    public TextOptions fontColor(int v) { fontColor = v; return this; }

    public TextOptions fontSize(int v) { fontSize = v; return this; }

    public TextOptions typeface(Typeface v) { typeface = v; return this; }

    public TextOptions position(LatLng v) { position = v; return this; }

    @Override
    Overlay build() {
        Text t = new Text();
        t.text = text;
        t.fontColor = fontColor;
        t.fontSize = fontSize;
        t.typeface = typeface;
        t.position = position;
        t.zIndex = zIndex;
        return t;
    }
}
