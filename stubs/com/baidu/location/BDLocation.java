// Stand-in for the Baidu location SDK's BDLocation: one fix, taken from the machine's location setting.
package com.baidu.location;

/**
 * A location fix.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
