// Stand-in for the Baidu map SDK's map view (not served): a plain map-coloured area with a dot at
// the location layer's position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
        dot.setColor(Color.rgb(0x06, 0xB1, 0xFD));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, unlike the Baidu SDK's MapView, which pauses, resumes and releases its
     * map rendering through these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.locationData != null) {
            double step = Projection.degreesPerPixel(map.zoom);
            float x = (float) (getWidth() / 2d + (map.locationData.longitude - map.centre.longitude) / step);
            float y = (float) (getHeight() / 2d - (map.locationData.latitude - map.centre.latitude) / step);
            canvas.drawCircle(x, y, 12f * getResources().getDisplayMetrics().density, dot);
        }
    }
}
