/*
 * Lists RegionInfo entries in a ListView-style widget, one text row each, reusing recycled rows
 * through a holder kept in the view's tag. The row label depends on the region's level.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.RegionInfo;

import java.util.List;

public class DialogAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; getCount and getView read it directly, so its size and order define the
     * rows.
     */
    private List<RegionInfo> data;
    private LayoutInflater inflater;

    public DialogAddressAdapter(Context context, List<RegionInfo> data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder saved
        // in the tag spares another findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.adapter_dialog_address, parent, false);
            holder.txtAddressName = (TextView)v.findViewById(R.id.txt_address_name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Level 4 regions are shown by their short name
        if(data.get(position).getLevel() == 4){
            holder.txtAddressName.setText(data.get(position).getSimpleName());
        } else {
            holder.txtAddressName.setText(data.get(position).getAreaName());
        }
        return v;
    }

    class ViewHolder {
        TextView txtAddressName;
    }

}
