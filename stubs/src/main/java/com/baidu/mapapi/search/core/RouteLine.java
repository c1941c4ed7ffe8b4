// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a planned route: its ends, length (m), time (s) and steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private RouteNode starting, terminal;
    private int distance, duration;
    private List<T> steps;

    public RouteNode getStarting() { return starting; }

    public void setStarting(RouteNode value) { starting = value; }

    public RouteNode getTerminal() { return terminal; }

    public void setTerminal(RouteNode value) { terminal = value; }

    public int getDistance() { return distance; }

    public void setDistance(int value) { distance = value; }

    public int getDuration() { return duration; }

    public void setDuration(int value) { duration = value; }

    public List<T> getAllStep() { return steps; }

    public void setSteps(List<T> value) { steps = value; }
}
