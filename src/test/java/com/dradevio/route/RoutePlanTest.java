package com.dradevio.route;

import static org.junit.Assert.assertEquals;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.util.MapFileUtils;
import com.dradevio.poi.PoiCalculator;
import com.dradevio.route.lib.impl.DriveResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoutePlanTest {

    @Test
    public void amapDriveAnswerBecomesBaiduPlanBetweenTheTwoEnds() {
        LatLonPoint from = new LatLonPoint(39.908823, 116.397470);
        LatLonPoint to = new LatLonPoint(39.950000, 116.450000);
        DriveStep step = new DriveStep();
        step.setPolyline(Arrays.asList(from, to));
        step.setDistance(7890.6f);
        DrivePath path = new DrivePath();
        path.setDistance(7890.6f);
        path.setDuration(900);
        path.setSteps(Collections.singletonList(step));
        DriveRouteResult answer = new DriveRouteResult();
        answer.setDriveQuery(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(from, to), 2, null, null, ""));
        answer.setPaths(Collections.singletonList(path));

        DriveResult plan = new DriveResult(answer, 1000);

        assertEquals(1, plan.getSearchResult().getType());
        assertEquals(1, plan.getRouteLineCount());
        DrivingRouteLine line = plan.getRouteLine(0);
        assertEquals(7890, line.getDistance());
        assertEquals(900, line.getDuration());
        assertEquals(CoordinateConverter2.toBaiduLatLng(39.908823, 116.397470), line.getStarting().getLocation());
        assertEquals(CoordinateConverter2.toBaiduLatLng(39.950000, 116.450000), line.getTerminal().getLocation());
        assertEquals(line.getTerminal().getLocation(), line.getAllStep().get(0).getPathList().get(1));
    }

    @Test
    public void routeDistanceComesFromThePlanAndIsMissingWithoutAnEnd() throws Exception {
        PoiCalculator calculator = new PoiCalculator(RuntimeEnvironment.getApplication());
        LatLng start = new LatLng(39.915, 116.404);
        LatLng end = new LatLng(39.956, 116.456);
        // The Baidu search plans between the two ends; without one of them no distance comes back. The calculator waits for
        // the answer, so it runs on a background thread, as the done-order sorting task runs it.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        assertEquals(Math.round(DistanceUtil.getDistance(start, end)),
                (int) worker.submit(() -> calculator.calculate(start, end, MapFileUtils.TravelMode.DRIVING, 0)).get());
        assertEquals(-1, (int) worker.submit(() -> calculator.calculate(start, null, MapFileUtils.TravelMode.WALKING, 0)).get());
        worker.shutdown();
    }
}
