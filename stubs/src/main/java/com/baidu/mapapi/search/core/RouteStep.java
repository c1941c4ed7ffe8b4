// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): one step of a route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    private int distance, duration, direction;
    private List<LatLng> wayPoints;
    private RouteNode entrance, exit;

    public int getDistance() { return distance; }

    public void setDistance(int value) { distance = value; }

    public int getDuration() { return duration; }

    public void setDuration(int value) { duration = value; }

    public int getDirection() { return direction; }

    public void setDirection(int value) { direction = value; }

    public List<LatLng> getWayPoints() { return wayPoints; }

    public void setWayPoints(List<LatLng> value) { wayPoints = value; }

    public RouteNode getEntrance() { return entrance; }

    public void setEntrance(RouteNode value) { entrance = value; }

    public RouteNode getExit() { return exit; }

    public void setExit(RouteNode value) { exit = value; }
}
