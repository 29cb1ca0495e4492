// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener: receives the GeoCoder's answers.
package com.baidu.mapapi.search.geocode;

/**
 * Receives geocode and reverse geocode results.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
