/*
 * Lists goods search results in one of two layouts, chosen for the whole list by a single field,
 * not per item. getItemViewType returns that field for every position, so every row uses the same
 * holder class. Calling setViewType and then refreshing the adapter switches all rows to the other
 * layout. Tapping a row reports its position to an optional listener.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.GoodsInfo;

import java.util.List;

public class SearchGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    private List<DataCategory> data;

    /**
     * 1 selects adp_goods_list02; 0 and any other value inflate adp_goods_list01.
     */
    private int itemViewType = 0;

    private OnItemClickListener onItemClickListener;

    public SearchGoodsListAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The same value for every position; the item's own type is ignored here.
        return itemViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 1){
            view = inflater.inflate(R.layout.adp_goods_list02,parent,false);
            holder = new GoodsList02ViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.adp_goods_list01,parent,false);
            holder = new GoodsList01ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the current field, which matches the holder's class as long as the field is
        // changed only through setViewType followed by an adapter refresh.
        if (itemViewType == 0){
            GoodsList01ViewHolder itemViewHolder = (GoodsList01ViewHolder) holder;
            GoodsInfo goodsInfo = (GoodsInfo) data.get(position).getData();
            // Glide loads the goods picture with a cross-fade into this holder's ImageView.
            Glide.with(context).load(goodsInfo.getPicUrl())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(itemViewHolder.imgShopPicture);
            itemViewHolder.txtGoodsTitle.setText(goodsInfo.getName());
            // The price is turned to text by string concatenation with "".
            itemViewHolder.txtGoodsPrice.setText("" + goodsInfo.getGoodsPrice());
            // The sales-count block is hidden in this layout, so only picture, title and price
            // show.
            itemViewHolder.lineSalesCount.setVisibility(View.GONE);
            // The tag keeps the bound position for onClick to report.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        } else if (itemViewType == 1){
            // Same binding as the first branch, but into the views of the second layout.
            GoodsList02ViewHolder itemViewHolder = (GoodsList02ViewHolder) holder;
            GoodsInfo goodsInfo = (GoodsInfo) data.get(position).getData();
            Glide.with(context).load(goodsInfo.getPicUrl())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(itemViewHolder.imgShopPicture);
            itemViewHolder.txtGoodsTitle.setText(goodsInfo.getName());
            itemViewHolder.txtGoodsPrice.setText("" + goodsInfo.getGoodsPrice());
            itemViewHolder.lineSalesCount.setVisibility(View.GONE);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    /**
     * Only changes the field; rows already on screen keep their layout until the adapter is
     * refreshed.
     */
    public void setViewType(int type) {
        itemViewType = type;
    }

    public int getViewType() {
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            // Unboxes the position stored in the tag at bind time.
            onItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    /**
     * Caches the views of the first layout; lineSalesCount is the block hidden on bind.
     */
    class GoodsList01ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgShopPicture;

        private TextView txtGoodsTitle;
        private TextView txtGoodsPrice;
        private TextView txtSalesCount;

        private LinearLayout lineSalesCount;

        public GoodsList01ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgShopPicture = (ImageView) itemView.findViewById(R.id.img_shop_picture);
            txtGoodsTitle = (TextView) itemView.findViewById(R.id.txt_goods_title);
            txtGoodsPrice = (TextView) itemView.findViewById(R.id.txt_goods_price);
            txtSalesCount = (TextView) itemView.findViewById(R.id.txt_sales_count);
            lineSalesCount = (LinearLayout) itemView.findViewById(R.id.line_sales_count);
        }
    }

    /**
     * Caches the same view ids in the second layout, so both branches bind identically.
     */
    class GoodsList02ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgShopPicture;

        private TextView txtGoodsTitle;
        private TextView txtGoodsPrice;
        private TextView txtSalesCount;

        private LinearLayout lineSalesCount;

        public GoodsList02ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgShopPicture = (ImageView) itemView.findViewById(R.id.img_shop_picture);
            txtGoodsTitle = (TextView) itemView.findViewById(R.id.txt_goods_title);
            txtGoodsPrice = (TextView) itemView.findViewById(R.id.txt_goods_price);
            txtSalesCount = (TextView) itemView.findViewById(R.id.txt_sales_count);
            lineSalesCount = (LinearLayout) itemView.findViewById(R.id.line_sales_count);
        }
    }

}
