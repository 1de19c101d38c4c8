/*
 * Stand-in for Baidu's location SDK: the client's options. Only the scan span is used.
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }
}
