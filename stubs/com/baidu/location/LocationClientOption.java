// Stand-in for the Baidu location SDK's LocationClientOption: the settings that the screens make.
package com.baidu.location;

/**
 * Options of a LocationClient. The stand-in has one position, so they change nothing it reports
 * and none is kept.
 */
public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
