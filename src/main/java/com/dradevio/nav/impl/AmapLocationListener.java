/*
 * Turns AMap location updates into NavLocation results and hands each result to every registered
 * callback. The provider creates one instance and passes itself in as the coordinate converter. It
 * then sets the LocationListener and the mock-filter flag, and registers the instance with the
 * AMap client. Each onLocationChanged maps the raw fix once through AmapLocationMapper and
 * delivers that one result to all callbacks. Callbacks are held in a synchronized set that the
 * registration methods and onLocationChanged share.
 */
package com.dradevio.nav.impl;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AmapLocationListener implements AMapLocationListener {
    public AmapLocationListener(AmapLocationMapper.CoordinateConverter2 converter) {
        this.owner = converter;
        // Insertion order is kept, so callbacks run in the order they were added, and a callback
        // equal to one already present is stored once.
        this.listeners = Collections.synchronizedSet(new LinkedHashSet<>());
    }

    public void addListener(LocationProvider.LocationCallback listener) {
        this.listeners.add(listener);
    }

    public void destroy() {
        this.listeners.clear();
        this.callback = null;
    }

    public void setCallback(LocationProvider.LocationListener listener) {
        this.callback = listener;
    }

    public void setFilterMockLocation(boolean filterMockLocation) {
        this.filterMockLocation = filterMockLocation;
    }

    /**
     * Matches by reference, not by equals, and removes at most the first match. The manual lock is
     * needed because iterating a synchronized set is not synchronized by itself.
     */
    public void removeListener(LocationProvider.LocationCallback listener) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                LocationProvider.LocationCallback callback = (LocationProvider.LocationCallback) iterator
                        .next();
                if (callback == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The converter, the mock-filter flag and the LocationListener are read at this point, so
        // setFilterMockLocation and setCallback apply from the next update on.
        NavLocation result = AmapLocationMapper.toLocationResult(amapLocation, this.owner, this.filterMockLocation, this.callback);
        // Callbacks are copied while the lock is held and called after it is released, so a
        // callback that adds or removes callbacks does not disturb the iteration.
        List<LocationProvider.LocationCallback> list = new ArrayList<>();
        synchronized (this.listeners) {
            Iterator<LocationProvider.LocationCallback> iterator = this.listeners
                    .iterator();
            synchronized (iterator) {
                while (iterator.hasNext()) {
                    LocationProvider.LocationCallback listener = iterator.next();
                    if (null != listener) {
                        list.add(listener);
                    }
                }
            }
        }
        for (int index = 0; index < list.size(); index++) {
            LocationProvider.LocationCallback callback = list.get(index);
            if (null != callback) {
                // If a callback throws, its stack trace is printed and the remaining callbacks
                // still receive the result.
                try {
                    callback.onResult(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private Set<LocationProvider.LocationCallback> listeners;
    private LocationProvider.LocationListener callback;
    private AmapLocationMapper.CoordinateConverter2 owner;
    private boolean filterMockLocation;
}
