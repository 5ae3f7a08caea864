/*
 * Feeds an AdapterView from a caller-owned list of HomeInfo. The list is held by reference, so
 * edits made to it show up after notifyDataSetChanged. Row views are recycled through a ViewHolder
 * kept in each view's tag, so each row's child views are looked up once.
 */
package com.branelio.module_device.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.HomeInfo;

import java.util.List;

/**
 * Adapter for the home list of the home management screen: each row shows a home's name and address.
 */
public class HomeArrayAdapter extends BaseAdapter {

    private Context context;
    private List<HomeInfo> data;

    public HomeArrayAdapter(Context context, List<HomeInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Reads the shared list each time, so added or removed homes are counted at once.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate only when there is no view to recycle; attachToRoot false lets the AdapterView
        // add the row itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_array, parent, false);
            viewHolder.txtHomeName = (TextView) convertView.findViewById(R.id.txt_home_name);
            viewHolder.txtHomeAddress = (TextView) convertView.findViewById(R.id.txt_home_address);
            // The holder is stored on the view so a recycled row skips findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are always rebound, because a recycled row still shows the previous home.
        viewHolder.txtHomeName.setText(data.get(position).getHomeName());
        viewHolder.txtHomeAddress.setText(data.get(position).getHomeAddress());
        return convertView;
    }

    class ViewHolder {
        TextView txtHomeName;
        TextView txtHomeAddress;
    }
}
