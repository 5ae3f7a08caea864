// Stand-in for com.wx.wheelview (wheel picker library, not served): the text adapter the clock and fan wheels extend.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the wheel's texts; bindView makes or refreshes the row for one position.
 */
public class ArrayWheelAdapter {
    protected Context mContext;
    protected List<String> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> list) {
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * A plain centred text row; the text carries tag 101, where the wheel looks for it to colour.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setTag(101);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mList.get(position));
        return textView;
    }
}
