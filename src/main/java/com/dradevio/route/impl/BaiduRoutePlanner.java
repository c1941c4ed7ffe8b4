/*
 * Plans biking, walking and driving routes directly with the Baidu RoutePlanSearch. The
 * constructor initialises the Baidu SDK, creates the search and registers one listener. That
 * listener wraps each Baidu result in BikingResult, DrivingResult or WalkingResult and passes it
 * to the current callback. Plan methods hand the option straight to Baidu and return its boolean,
 * and results come back later through the listener. release destroys the search and clears context
 * and callback.
 */
package com.dradevio.route.impl;

import android.content.Context;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;
import com.dradevio.route.RoutePlanner;
import com.dradevio.route.lib.impl.BikingResult;
import com.dradevio.route.lib.impl.DrivingResult;
import com.dradevio.route.lib.impl.WalkingResult;

public class BaiduRoutePlanner extends RoutePlanner {
    RoutePlanSearch search;

    public BaiduRoutePlanner(Context context) {
        // The Baidu SDK is initialised before RoutePlanSearch.newInstance, so the search is
        // created after SDK setup.
        super(context);
        // 初始化百度sdk
        SdkPrivacy.initBaiduSdk(context);
        // 构造请求管理器
        search = RoutePlanSearch.newInstance();
        // 建立回调监听
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
                // callback is read at delivery time. Once release clears it, late results are
                // dropped.
                if (callback != null) {
                    callback.onBikingResult(new BikingResult(result));
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (callback != null) {
                    callback.onDrivingResult(new DrivingResult(result));
                }
            }

            // Indoor, mass-transit and transit results are ignored because RoutePlanListener
            // covers only biking, walking and driving.
            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (callback != null) {
                    callback.onWalkingResult(new WalkingResult(result));
                }
            }
        };
        search.setOnGetRoutePlanResultListener(listener);
    }

    @Override
    public boolean planBiking(BikingRoutePlanOption planOption) {
        // Returns false without searching when search is null. Otherwise Baidu's return value says
        // whether the request started, and the route arrives in onGetBikingRouteResult.
        return search != null && search.bikingSearch(planOption);
    }

    @Override
    public void release() {
        // Context and callback are cleared so the planner holds neither. A destroy failure is only
        // logged, so release still finishes.
        context = null;
        if (search != null) {
            try {
                search.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback = null;
        super.release();
    }

    @Override
    public boolean planDriving(DrivingRoutePlanOption planOption) {
        return search != null && search.drivingSearch(planOption);
    }

    @Override
    public boolean planWalking(WalkingRoutePlanOption planOption) {
        return search != null && search.walkingSearch(planOption);
    }
}
