/*
 * Backs a list of device categories in which one row, chosen by index, is drawn highlighted.
 * getView recycles rows through a holder kept in the view tag and shows each category's name.
 * setSelectIndex moves the highlight and redraws the list. selectIndex starts at 0, so the first
 * row is highlighted until a caller picks another.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.DeviceCategory;

import java.util.List;

public class DeviceCategoryLeftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so a change the caller makes to this list shows after the next
     * notifyDataSetChanged.
     */
    private List<DeviceCategory> data;
    private int selectIndex;

    public DeviceCategoryLeftAdapter(Context context, List<DeviceCategory> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_device_classify, null);
            holder.txtClassify = convertView.findViewById(R.id.txt_device_classify);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the colours because a recycled row may still carry the other state;
        // #00FFFFFF is fully transparent.
        if (position == selectIndex) {
            holder.txtClassify.setTextColor(Color.parseColor("#4F9BE7"));
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.txtClassify.setTextColor(Color.parseColor("#333333"));
            convertView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }

        holder.txtClassify.setText(data.get(position).getName());

        return convertView;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }


    class ViewHolder {
        TextView txtClassify;
    }
}
