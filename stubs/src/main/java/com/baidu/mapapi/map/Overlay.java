// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): something drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;
    private Bundle extraInfo;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    public boolean isRemoved() { return map == null; }

    public int getZIndex() { return zIndex; }

    public void setZIndex(int value) { zIndex = value; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean value) { visible = value; }

    public Bundle getExtraInfo() { return extraInfo; }

    public void setExtraInfo(Bundle value) { extraInfo = value; }
}
