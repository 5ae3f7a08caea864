/*
 * Shows a list of classification labels, each row taking the first string of its array. The row at
 * selectIndex is blue on white and the rest are grey on a transparent background. Rows are
 * recycled through a holder stored in the view tag. setSelectIndex redraws the whole list to move
 * the highlight, which starts at row 0.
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

import java.util.List;

public class DeviceClassifyAdapter extends BaseAdapter {

    private Context context;
    private List<String[]> data;
    private int selectIndex;

    public DeviceClassifyAdapter(Context context, List<String[]> data) {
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

        // Every bind sets both colours, since a recycled row may arrive still styled for the other
        // state.
        if (position == selectIndex) {
            holder.txtClassify.setTextColor(Color.parseColor("#4F9BE7"));
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.txtClassify.setTextColor(Color.parseColor("#333333"));
            convertView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }

        // Only element 0 of each array is shown, so every array needs at least one entry or this
        // throws ArrayIndexOutOfBoundsException.
        holder.txtClassify.setText(data.get(position)[0]);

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
