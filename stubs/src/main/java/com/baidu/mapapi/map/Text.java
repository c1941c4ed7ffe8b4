// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a text label.
package com.baidu.mapapi.map;

import android.graphics.Typeface;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    String text;
    int fontColor, fontSize;
    Typeface typeface;
    LatLng position;
}
