/*
 * Receives Baidu location updates, converts each one through LocationConverter and delivers the
 * same NavLocation to every registered callback. The provider creates the listener, sets its
 * LocationListener and mock-filter flag, and registers it with the Baidu client. The provider also
 * feeds synthesized error fixes straight into onReceiveLocation. Because the converter notifies
 * the LocationListener before it returns, that listener hears about each fix before the callbacks
 * do.
 */
package com.dradevio.nav.impl;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BaiduLocationListener extends BDAbstractLocationListener {
    public BaiduLocationListener() {
        // The set is insertion-ordered and synchronized: callbacks run in the order they were
        // registered, and an equal callback is stored only once.
        this.listeners = Collections.synchronizedSet(new LinkedHashSet<>());
    }
    @Override
    public void onReceiveLocation(final BDLocation location) {
        this.dispatchLocation(location);
    }
    public void addListener(LocationProvider.LocationCallback listener) {
        this.listeners.add(listener);
    }
    public void destroy() {
        this.listeners.clear();
        this.callback = null;
    }

    public void setCallback(LocationProvider.LocationListener callback) {
        this.callback = callback;
    }

    public void setFilterMockLocation(boolean filterMockLocation) {
        this.filterMockLocation = filterMockLocation;
    }

    /**
     * Removes the first entry that is the same object, holding the set's lock because iterating a
     * synchronized set requires it.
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

    private void dispatchLocation(BDLocation location){
        // After destroy the LocationListener is null, which the converter skips; only the
        // callbacks below then receive the result.
        NavLocation locationResult = LocationConverter.toLocationResult(location, this.filterMockLocation, this.callback);
        // Taking a snapshot under the lock and calling the callbacks outside it lets a callback
        // register or remove callbacks without disturbing the iteration.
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
                // An exception from one callback is printed and does not stop the rest.
                try {
                    callback.onResult(locationResult);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private LocationProvider.LocationListener callback;
    private boolean filterMockLocation;
    protected Set<LocationProvider.LocationCallback> listeners = null;
}
