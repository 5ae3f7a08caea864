// Stand-in for the Baidu location SDK's fix (not served): position, accuracy, direction, type.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String coorType;

    BDLocation(double latitude, double longitude, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres; the stand-in position is exact. */
    public float getRadius() {
        return 0f;
    }

    /** The device direction; the stand-in device does not turn. */
    public float getDirection() {
        return 0f;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * This is always 0 here. The SDK gives codes such as 61 (GPS) or 161 (network) for a fix.
     */
    public int getLocType() {
        return 0;
    }

    /** The fix carries no address here; addresses come from the geocoder. */
    public String getAddrStr() {
        return null;
    }
}
