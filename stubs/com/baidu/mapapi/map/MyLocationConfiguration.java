// Stand-in for the Baidu map SDK's location layer settings (not served): FOLLOWING moves the
// map's centre to each location given to the map.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        FOLLOWING
    }

    final LocationMode mode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker,
                                   int accuracyFillColor, int accuracyStrokeColor) {
        // Only mode is kept; the SDK also uses the marker and colours.
        this.mode = mode;
    }
}
