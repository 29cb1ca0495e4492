// Stand-in for the Baidu map SDK's GeoCoder: there is no map service here, so it knows one place,
// the machine's location setting (com.baidu.location.LocationSetting): its city is named for points
// near it, and its point is found for its city; anything else is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a city into a point and a point into a city. Answers arrive on the main thread; an answer
 * that finds no listener set waits for one.
 */
public class GeoCoder {

    /** How far (in degrees) a point may lie from the set position and still be in its city. */
    private static final double CITY_RADIUS = 0.5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> pending = new ArrayList<>();
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
        deliverLater(null);
    }

    public boolean geocode(GeoCodeOption option) {
        LatLng point = null;
        if (sameCity(option.city, LocationSetting.city())) {
            point = new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
        }
        deliverLater(new GeoCodeResult(point));
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        String city = null;
        if (p != null && Math.abs(p.latitude - LocationSetting.latitude()) <= CITY_RADIUS
                && Math.abs(p.longitude - LocationSetting.longitude()) <= CITY_RADIUS) {
            city = LocationSetting.city();
        }
        deliverLater(new ReverseGeoCodeResult(city));
        return true;
    }

    /** Releases the coder: answers not yet delivered are dropped and the listener is let go. */
    public void destroy() {
        listener = null;
        pending.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** City names match with or without the trailing 市. */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private void deliverLater(Object result) {
        if (result != null) {
            pending.add(result);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<Object> results = new ArrayList<>(pending);
                pending.clear();
                for (Object r : results) {
                    if (r instanceof GeoCodeResult) {
                        listener.onGetGeoCodeResult((GeoCodeResult) r);
                    } else {
                        listener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) r);
                    }
                }
            }
        });
    }
}
