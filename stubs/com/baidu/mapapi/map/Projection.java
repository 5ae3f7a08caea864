// Stand-in for the Baidu map SDK's screen-to-map conversion (not served): the map view's centre is
// the map's centre, and one pixel spans 360 / (256 * 2^zoom) degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double degreesPerPixel(float zoom) {
        return 360d / (256d * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double step = degreesPerPixel(map.zoom);
        return new LatLng(map.centre.latitude - (point.y - map.view.getHeight() / 2d) * step,
                map.centre.longitude + (point.x - map.view.getWidth() / 2d) * step);
    }
}
