/*
 * Backs a list view of BLE devices, showing each device's name in a row inflated from
 * adapter_ble_device and reused through a view holder.
 */
package com.branelio.device_moxibustion01.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.branelio.device_moxibustion01.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is stored as given, so changes its owner makes to it appear in getCount and getView
     * once the adapter is refreshed.
     */
    private List<BleDevice> data;

    public DeviceListAdapter(Context context, List<BleDevice> data) {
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
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder kept in the view's
        // tag saves repeated findViewById lookups when the view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ble_device, parent, false);
            holder.txtDeviceTitle = convertView.findViewById(R.id.txt_device_title);
            holder.txtDeviceMsg = convertView.findViewById(R.id.txt_device_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtDeviceTitle.setText(data.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView txtDeviceTitle, txtDeviceMsg;
    }
}
