// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): Baidu's route servers are not reachable here, so
// each search is answered with one straight route from its start to its end: one step over the two points, its length the
// great-circle distance and its time that length at the mode's pace (walking 1.2 m/s, riding 4 m/s, driving 10 m/s); a search
// without both ends is answered RESULT_NOT_FOUND. The answer comes on the asking thread's looper a network round trip (200 ms)
// after the search returns, as the SDK's does; a thread without a looper (a background task that waits for it) has it at once.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final long ROUND_TRIP_MS = 200;
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {}

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener value) { listener = value; }

    private static boolean ends(PlanNode from, PlanNode to) {
        return from != null && to != null && from.getLocation() != null && to.getLocation() != null;
    }

    /** Fills line with one step from from to to and returns it as the only line. */
    private static <S extends RouteStep, L extends RouteLine<S>> List<L> straight(L line, S step, PlanNode from, PlanNode to, double speed) {
        LatLng a = from.getLocation(), b = to.getLocation();
        int metres = (int) Math.round(DistanceUtil.getDistance(a, b));
        RouteNode start = new RouteNode(), end = new RouteNode();
        start.setLocation(a);
        end.setLocation(b);
        step.setWayPoints(Arrays.asList(a, b));
        step.setEntrance(start);
        step.setExit(end);
        step.setDistance(metres);
        step.setDuration((int) Math.round(metres / speed));
        line.setStarting(start);
        line.setTerminal(end);
        line.setDistance(metres);
        line.setDuration(step.getDuration());
        line.setSteps(Collections.singletonList(step));
        return Collections.singletonList(line);
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        boolean found = ends(option.mFrom, option.mTo);
        BikingRouteResult result = new BikingRouteResult(found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
        if (found) result.setRouteLines(straight(new BikingRouteLine(), new BikingRouteLine.BikingStep(), option.mFrom, option.mTo, 4));
        answer(() -> listener.onGetBikingRouteResult(result));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        boolean found = ends(option.mFrom, option.mTo);
        WalkingRouteResult result = new WalkingRouteResult(found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
        if (found) result.setRouteLines(straight(new WalkingRouteLine(), new WalkingRouteLine.WalkingStep(), option.mFrom, option.mTo, 1.2));
        answer(() -> listener.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        boolean found = ends(option.mFrom, option.mTo);
        DrivingRouteResult result = new DrivingRouteResult(found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
        if (found) {
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
            step.setPathList(Arrays.asList(option.mFrom.getLocation(), option.mTo.getLocation()));
            result.setRouteLines(straight(new DrivingRouteLine(), step, option.mFrom, option.mTo, 10));
        }
        answer(() -> listener.onGetDrivingRouteResult(result));
        return true;
    }

    private void answer(Runnable call) {
        Runnable reply = () -> { if (listener != null) call.run(); };
        Looper looper = Looper.myLooper();
        if (looper == null) reply.run();
        else new Handler(looper).postDelayed(reply, ROUND_TRIP_MS);
    }

    public void destroy() { listener = null; }
}
