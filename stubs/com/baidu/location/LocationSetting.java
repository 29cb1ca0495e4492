// Part of the Baidu location stand-in: this machine has no GPS or location service, so the position
// is the machine's setting, the Java system properties location.lat, location.lng and location.city
// (defaults 36.0, 120.0 and 青岛). The location, geocoder and place-picker stand-ins all report it.
package com.baidu.location;

/**
 * The position set for this machine.
 */
public class LocationSetting {

    private LocationSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("location.lat", "36.0"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("location.lng", "120.0"));
    }

    public static String city() {
        return System.getProperty("location.city", "青岛");
    }
}
