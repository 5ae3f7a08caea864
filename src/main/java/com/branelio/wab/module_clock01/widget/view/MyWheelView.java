/*
 * A WheelView subclass that adds no behaviour. Its two constructors let it be created in code or
 * inflated from a layout with attributes.
 */
package com.branelio.wab.module_clock01.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wx.wheelview.widget.WheelView;

/**
 * 闹钟、计时的滚轮
 */
public class MyWheelView extends WheelView {

    public MyWheelView(Context context) {
        super(context);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
