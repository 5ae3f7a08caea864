/*
 * Lists GoodsClassify names in a card per row and highlights at most one row, the one whose
 * position equals the selection field. setSelection updates that field and redraws all rows, and
 * getView picks the card and text colors for each row from it.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.GoodsClassify;

import java.util.List;

public class GoodsClassifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GoodsClassify> data;
    /**
     * -1 matches no position, so nothing is highlighted until setSelection is called with a valid
     * index.
     */
    private int selection = -1;

    public GoodsClassifyAdapter(Context context, List<GoodsClassify> data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setSelection(int i){
        selection = i;
        // Without this refresh the old and new selected rows would keep their previous colors
        // until they are redrawn.
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        View v = null;
        if (convertView == null){
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.adapter_goods_classify, parent, false);
            holder.txtClassify = (TextView)v.findViewById(R.id.txt_goods_classify);
            holder.cardGoodsClassify = (CardView)v.findViewById(R.id.card_goods_classify);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        holder.txtClassify.setText(data.get(position).getName());
        // Both branches set both colors because rows are recycled; with selection 2, for example,
        // a view reused from row 2 for row 5 is reset to the unselected pair.
        if(selection == position){
            holder.txtClassify.setTextColor(Color.parseColor("#FFFFFF"));
            holder.cardGoodsClassify.setCardBackgroundColor(Color.parseColor("#6BABE0"));
        } else {
            holder.txtClassify.setTextColor(Color.parseColor("#333333"));
            holder.cardGoodsClassify.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return v;
    }

    class ViewHolder {
        TextView txtClassify;
        CardView cardGoodsClassify;
    }
}
