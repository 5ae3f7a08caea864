// Stand-in for com.wx.wheelview (wheel picker library, not served): WheelUtils.dip2px as the wheel rows call it.
package com.wx.wheelview.util;

import android.content.Context;

public class WheelUtils {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
