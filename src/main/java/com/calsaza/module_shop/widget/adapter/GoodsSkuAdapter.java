/*
 * Shows one row per SKU property, each with its values laid out as tappable chips in a wrapping
 * grid, and keeps track of the chosen value in every row. skuValue holds one entry per row, where
 * an empty string means nothing is chosen yet. A tap records the value, redraws the highlights,
 * and tells the SkuValueStateListener whether every row now has a choice.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrara.widget.autowraplayout.AutoWrapGridLayout;

import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.SkuSelectInfo;
import com.calsaza.module_shop.widget.listener.SkuValueStateListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsSkuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SkuSelectInfo> data;
    /**
     * Sized to match data in the constructor and indexed by row; the data list must not change
     * size afterwards, or the indices stop lining up.
     */
    private List<String> skuValue = new ArrayList<>();

    private SkuValueStateListener skuValueStateListener;

    public GoodsSkuAdapter(Context context, List<SkuSelectInfo> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

        for (int i = 0; i < this.data.size(); i++) {
            skuValue.add("");
        }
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adp_goods_sku_info, parent, false);
            vh.txtSkuKey = convertView.findViewById(R.id.txt_sku_key);
            vh.wrapSkuValues = convertView.findViewById(R.id.wrap_sku_values);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.txtSkuKey.setText(data.get(position).getSkuKey());
        // Chips are rebuilt on every getView, since a reused row would otherwise still hold the
        // previous row's chips.
        vh.wrapSkuValues.removeAllViews();
        for (String value : data.get(position).getSkuValues()) {
            View view = inflater.inflate(R.layout.adp_wrap_sku_info, parent, false);
            TextView txtSkuValue = view.findViewById(R.id.txt_sku_value);
            // The chip's tag is its row position, which the click listener uses to know which
            // property's choice to replace.
            txtSkuValue.setTag(position);
            txtSkuValue.setOnClickListener(new SkuClickListener());
            txtSkuValue.setText(value);

            // A chip whose text equals the row's stored choice gets the highlight background;
            // every other chip gets the plain one.
            if (skuValue.get(position).equals(value)) {
                txtSkuValue.setBackgroundColor(Color.parseColor("#30ff6500"));
            } else {
                txtSkuValue.setBackgroundColor(Color.parseColor("#EDEDED"));
            }

            vh.wrapSkuValues.addView(view);
        }

        return convertView;
    }

    class ViewHolder {
        TextView txtSkuKey;
        AutoWrapGridLayout wrapSkuValues;
    }

    class SkuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView txtSkuValue = (TextView) v;
            int index = (int) txtSkuValue.getTag();
            String value = txtSkuValue.getText().toString();
            // Each row holds one value, so choosing a new chip replaces the old choice, and the
            // redraw moves the highlight.
            skuValue.set(index, value);
            notifyDataSetChanged();

            // flag stays true only if no row is empty; with rows for color and size and only color
            // chosen, it is false. The listener receives the live skuValue list itself.
            boolean flag = true;
            for (int i = 0; i < skuValue.size(); i++) {
                if (skuValue.get(i).equals("")) {
                    flag = false;
                }
            }
            if (skuValueStateListener != null) {
                skuValueStateListener.state(flag, skuValue);
            }
        }
    }


    public void setSkuValueStateListener(SkuValueStateListener skuValueStateListener) {
        this.skuValueStateListener = skuValueStateListener;
    }
}
