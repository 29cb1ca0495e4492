// Stand-in for the Baidu map SDK's GeoCodeOption: the city and address to look up. The GeoCoder
// stand-in knows places by city alone, so the address is not kept.
package com.baidu.mapapi.search.geocode;

/**
 * What a geocode lookup searches for.
 */
public class GeoCodeOption {

    String city;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
