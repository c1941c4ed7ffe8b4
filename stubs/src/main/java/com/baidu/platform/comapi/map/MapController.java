// Stand-in for the Baidu map SDK's internal map controller (com.baidu.platform, not served here): its render-mode
// listener and its listener list, which the app clears.
package com.baidu.platform.comapi.map;

import java.util.ArrayList;
import java.util.List;

public class MapController {
    public final List<Object> mListeners = new ArrayList<>();
    private Object renderModeChangeListener;

    public void setMapRenderModeChangeListener(Object listener) { renderModeChangeListener = listener; }
}
