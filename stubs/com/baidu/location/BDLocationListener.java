// Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK: receives the fixes
// of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
