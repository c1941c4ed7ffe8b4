// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): listener.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBNaviStatusListener {
    void onNaviExit();
}
