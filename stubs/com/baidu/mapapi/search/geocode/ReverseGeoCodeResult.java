// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the city at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a reverse geocode lookup.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /**
     * The parts of an address.
     */
    public static class AddressComponent {

        public String city;
    }

    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(String city) {
        addressDetail.city = city;
        if (city == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
