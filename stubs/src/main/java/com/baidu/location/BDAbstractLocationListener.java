// Stand-in for the Baidu location SDK (com.baidu.location, not served here; it needs the device and native code): the fix callback.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
