// Stand-in for the Baidu map SDK's internal render view (com.baidu.platform, not served here); field b holds its
// map controller, which the app reads by reflection.
package com.baidu.platform.comapi.map;

public class MapTextureView {
    private final MapController b = new MapController();
}
