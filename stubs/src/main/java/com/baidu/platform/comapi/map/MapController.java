// Stand-in for the Baidu map SDK's internal map controller (com.baidu.platform, not served here).
package com.baidu.platform.comapi.map;

public class MapController {
    private Object renderModeChangeListener;

    public void setMapRenderModeChangeListener(Object listener) { renderModeChangeListener = listener; }
}
