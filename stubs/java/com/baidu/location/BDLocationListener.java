/*
 * Stand-in for Baidu's location SDK: the listener that LocationClient reports to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
