// Stand-in for the Baidu location SDK's LocationClientOption: the settings that the screens make.
package com.baidu.location;

/**
 * Options of a LocationClient. The stand-in has one position, so they change nothing it reports.
 */
public class LocationClientOption {

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
