// Stand-in for the Baidu location SDK class com.baidu.location.BDAbstractLocationListener (not served): hears
// the LocationClient's fixes and failures, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
