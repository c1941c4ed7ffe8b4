// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): guidance data (never produced here).
package com.baidu.mapapi.bikenavi.model;

public class IBRouteIconInfo {}
