// Stand-in for Baidu riding navigation (com.baidu.mapapi.bikenavi, not served here; its engine is native code): what a ride plan is asked for.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {
    LatLng start, end;
    BikeRouteNodeInfo startNode, endNode;
    int vehicle;

    public BikeNaviLaunchParam stPt(LatLng v) { start = v; return this; }

    public BikeNaviLaunchParam endPt(LatLng v) { end = v; return this; }

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo v) { startNode = v; return this; }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo v) { endNode = v; return this; }

    public BikeNaviLaunchParam vehicle(int v) { vehicle = v; return this; }
}
