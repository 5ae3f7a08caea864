/*
 * Feeds an adapter-backed list with one row per HomeInfo, and each row shows an icon and a label
 * whose look depends on the row's home id. getView reuses recycled rows through a ViewHolder kept
 * in the view tag. It then picks one of four styles: a fixed entry for id -100, a fixed entry for
 * id -200, the row matching the currently selected home, and every other row. The selected home is
 * held in a field that setSelected replaces, and rows only pick up the change when the list
 * redraws them.
 */
package com.branelio.module_device.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_device.widget.bean.HomeSelected;

import java.util.List;

public class FunctionListAdapter extends BaseAdapter {

    private List<HomeInfo> data;
    private Context context;
    /**
     * Compared by home id in getView. It must be non-null whenever a row outside the two fixed ids
     * is drawn, since its getHomeId is called there.
     */
    private HomeSelected selected;

    public FunctionListAdapter(Context context, HomeSelected selected, List<HomeInfo> data) {
        this.context = context;
        this.selected = selected;
        this.data = data;
    }

    /**
     * Does not refresh any row itself; the new highlight appears only after the host makes the
     * list redraw, for example through notifyDataSetChanged.
     */
    public void setSelected(HomeSelected selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its two
        // child views are cached in a ViewHolder tag; later reuses then skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_function, parent, false);
            viewHolder.imgHomeIcon = (ImageView) convertView.findViewById(R.id.img_home_index);
            viewHolder.txtHomeIcon = (TextView) convertView.findViewById(R.id.txt_home_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The fixed ids are tested before the selection, so a -100 or -200 row keeps its fixed
        // label and settings icon even if the selected home has the same id.
        if (data.get(position).getHomeId() == -100) {
            viewHolder.imgHomeIcon.setVisibility(View.VISIBLE);
            viewHolder.imgHomeIcon.setImageResource(R.drawable.home_manage_settings);
            viewHolder.txtHomeIcon.setTextColor(Color.parseColor("#333333"));
            viewHolder.txtHomeIcon.setText("场景管理");
        } else if (data.get(position).getHomeId() == -200) {
            viewHolder.imgHomeIcon.setVisibility(View.VISIBLE);
            viewHolder.imgHomeIcon.setImageResource(R.drawable.home_manage_settings);
            viewHolder.txtHomeIcon.setTextColor(Color.parseColor("#333333"));
            viewHolder.txtHomeIcon.setText("房间管理");
        } else if (data.get(position).getHomeId() == selected.getHomeId()) {
            viewHolder.imgHomeIcon.setVisibility(View.VISIBLE);
            viewHolder.imgHomeIcon.setImageResource(R.drawable.home_index_icon);
            viewHolder.txtHomeIcon.setTextColor(Color.parseColor("#1296db"));
            viewHolder.txtHomeIcon.setText(data.get(position).getHomeName());
        } else {
            viewHolder.imgHomeIcon.setVisibility(View.GONE);
            viewHolder.imgHomeIcon.setImageResource(R.drawable.home_index_icon);
            viewHolder.txtHomeIcon.setTextColor(Color.parseColor("#333333"));
            viewHolder.txtHomeIcon.setText(data.get(position).getHomeName());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgHomeIcon;
        TextView txtHomeIcon;
    }
}
