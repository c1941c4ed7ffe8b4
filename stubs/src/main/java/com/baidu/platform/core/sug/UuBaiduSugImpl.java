// Stand-in for the Baidu map SDK's internal suggestion backend (com.baidu.platform.core, not served here), under the name the
// app sets into SuggestionSearch's field by reflection. The stand-in SuggestionSearch answers every search itself, so this holds nothing.
package com.baidu.platform.core.sug;

public class UuBaiduSugImpl {
}
