// Stand-in for the Baidu map SDK's map (not served): holds centre, zoom and the location layer,
// and reports each change of state to its listener at once.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    LatLng centre = new LatLng(0, 0);
    float zoom = 12f;
    MyLocationData locationData;
    private boolean myLocationEnabled;
    private MyLocationConfiguration configuration;
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            centre = update.status.target;
        }
        if (update.status.zoom >= 0) {
            zoom = update.status.zoom;
        }
        changed();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /** Shown only while the location layer is on; FOLLOWING also centres the map on it. */
    public void setMyLocationData(MyLocationData data) {
        if (!myLocationEnabled) {
            return;
        }
        locationData = data;
        if (configuration != null && configuration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            centre = new LatLng(data.latitude, data.longitude);
            changed();
        } else {
            view.invalidate();
        }
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    private void changed() {
        view.invalidate();
        if (listener != null) {
            MapStatus status = new MapStatus(centre, zoom);
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
