// Stand-in for the Baidu map SDK's internal place-search backend (com.baidu.platform.core, not served here), under the name the
// app sets into PoiSearch's field a by reflection. The stand-in PoiSearch answers every search itself, so this backend holds nothing.
package com.baidu.platform.core.poi;

public class UuBaiduPoiImpl {
}
