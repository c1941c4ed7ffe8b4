// Stand-in for Baidu walk/ride navigation's guide kinds (com.baidu.mapapi.walknavi, not served here).
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind { NONE }
