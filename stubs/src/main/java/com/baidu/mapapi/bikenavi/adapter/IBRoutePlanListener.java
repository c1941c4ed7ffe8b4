// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): listener.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBRoutePlanListener {
    void onRoutePlanStart();
    void onRoutePlanSuccess();
    void onRoutePlanFail(com.baidu.mapapi.bikenavi.model.BikeRoutePlanError error);
}
