// Stand-in for the Baidu location SDK's client (not served): the device's fix is a plain stand-in
// position, the system property "xin.location" ("lat,lng") or a fixed one, delivered once on the
// main thread after start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String POSITION = "39.915119,116.403963";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * One fix is sent per call, whatever the scan span. The SDK repeats fixes when the span is
     * 1000 ms or more.
     */
    public void start() {
        String[] position = System.getProperty("xin.location", POSITION).split(",");
        final BDLocation fix = new BDLocation(Double.parseDouble(position[0].trim()),
                Double.parseDouble(position[1].trim()), option.coorType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
