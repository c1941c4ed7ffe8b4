// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): why route planning failed.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError { ENGINE_INIT_FAIL, NET_ERR, SERVER_UNUSUAL }
