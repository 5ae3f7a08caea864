/*
 * Shows an order's details as a RecyclerView list of rows, each with its own layout. Each
 * DataCategory's type chooses both the layout, through getItemViewType and onCreateViewHolder, and
 * the branch in onBindViewHolder, so the two mappings must stay in step. For the types it binds,
 * the row data is a Map<String,Object> read by string keys, with values shown as text or loaded as
 * an image.
 */
package com.calsaza.module_shop.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;

import java.util.List;
import java.util.Map;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Glide request context when goods pictures are loaded.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Kept as given, so a caller that changes this list must notify the adapter before the view
     * reflects it.
     */
    private List<DataCategory> data;

    public OrderDetailsAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so RecyclerView only reuses a holder for rows of
        // the same type.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Mapping: 1 to item02, 2 to item03, 3 to item04, 4 to item05, 5 to item06; type 0 and any
        // unlisted value fall to the final branch and get item01.
        if (viewType == 1){
            view = inflater.inflate(R.layout.adp_order_details_item02,parent,false);
            holder = new DetailsItem02ViewHolder(view);
        } else if (viewType == 2){
            view = inflater.inflate(R.layout.adp_order_details_item03,parent,false);
            holder = new DetailsItem03ViewHolder(view);
        } else if (viewType == 3){
            view = inflater.inflate(R.layout.adp_order_details_item04,parent,false);
            holder = new DetailsItem04ViewHolder(view);
        } else if (viewType == 4){
            view = inflater.inflate(R.layout.adp_order_details_item05,parent,false);
            holder = new DetailsItem05ViewHolder(view);
        } else if (viewType == 5){
            view = inflater.inflate(R.layout.adp_order_details_item06,parent,false);
            holder = new DetailsItem06ViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.adp_order_details_item01,parent,false);
            holder = new DetailsItem01ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the item type again rather than on the holder, so each cast below holds only
        // because getItemViewType returned this same value when the holder was made.
        if (data.get(position).getType() == 0){
            DetailsItem01ViewHolder itemViewHolder = (DetailsItem01ViewHolder) holder;
            // Unchecked cast: rows of type 0, 2, 3 and 4 must carry a Map keyed by the strings
            // read here.
            Map<String,Object> d = (Map<String, Object>) data.get(position).getData();
            String expressMsg = (String) d.get("orderState");
            itemViewHolder.txtExpressMsg.setText(expressMsg);
        } else if (data.get(position).getType() == 1){

        } else if (data.get(position).getType() == 2){
            DetailsItem03ViewHolder itemViewHolder = (DetailsItem03ViewHolder) holder;
            Map<String,Object> d = (Map<String, Object>) data.get(position).getData();
            // String concatenation joins the parts, so a missing key shows as the text "null";
            // e.g. name "Ann" and phone "555" give "Ann   555", with three spaces.
            String userInfo = (String) d.get("receiverName") + "   " + (String) d.get("receiverPhone");
            // Parts joined by single spaces: province "P", city "C", region "R" and detail "D"
            // give "P C R D".
            String address = (String)d.get("receiverProvince") + " " + (String)d.get("receiverCity") + " "
                    + (String)d.get("receiverRegion") + " " + (String)d.get("receiverDetailAddress");
            itemViewHolder.txtUserInfo.setText(userInfo);
            itemViewHolder.txtExpressAddress.setText(address);
        } else if (data.get(position).getType() == 3){
            DetailsItem04ViewHolder itemViewHolder = (DetailsItem04ViewHolder) holder;
            Map<String,Object> d = (Map<String, Object>) data.get(position).getData();
            // Glide loads the picture path from the map into the holder's ImageView with a
            // cross-fade, replacing whatever a recycled holder showed.
            Glide.with(context).load((String)d.get("goodsPic")).transition(DrawableTransitionOptions.withCrossFade()).into(itemViewHolder.imgGoodsPic);
            // Each value is cast to CharSequence, so it must already be text; a number stored in
            // the map would throw ClassCastException here.
            itemViewHolder.txtGoodsTitle.setText((CharSequence) d.get("goodsName"));
            itemViewHolder.txtGoodsSku.setText((CharSequence) d.get("spData"));
            itemViewHolder.txtGoodsPrice.setText((CharSequence) d.get("goodsPrice"));
            itemViewHolder.txtGoodsNumber.setText((CharSequence) d.get("goodsQuantity"));
        } else if (data.get(position).getType() == 4){
            DetailsItem05ViewHolder itemViewHolder = (DetailsItem05ViewHolder) holder;
            Map<String,Object> d = (Map<String, Object>) data.get(position).getData();
            // The four price values must be preformatted strings in the map, since they are cast
            // straight to CharSequence and not formatted here.
            itemViewHolder.txtOrderPrice.setText((CharSequence)d.get("totalPrice"));
            itemViewHolder.txtDeductionPrice.setText((CharSequence)d.get("couponPrice"));
            itemViewHolder.txtFreightPrice.setText((CharSequence)d.get("freightPrice"));
            itemViewHolder.txtActuallyPrice.setText((CharSequence)d.get("payPrice"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder for type 0 and any unlisted type, caching the single text view looked up once at
     * creation.
     */
    class DetailsItem01ViewHolder extends RecyclerView.ViewHolder {

        TextView txtExpressMsg;

        public DetailsItem01ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtExpressMsg = (TextView) itemView.findViewById(R.id.txt_express_msg);
        }

    }

    /**
     * Holder for type 1; caches its two text views.
     */
    class DetailsItem02ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtExpressLocation;
        private TextView txtDateMsg;

        public DetailsItem02ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtExpressLocation = (TextView) itemView.findViewById(R.id.txt_express_location);
            txtDateMsg = (TextView) itemView.findViewById(R.id.txt_date_msg);
        }

    }

    /**
     * Holder for type 2; caches the receiver line and address line.
     */
    class DetailsItem03ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtUserInfo;
        private TextView txtExpressAddress;

        public DetailsItem03ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUserInfo = (TextView) itemView.findViewById(R.id.txt_user_info);
            txtExpressAddress = (TextView) itemView.findViewById(R.id.txt_express_address);
        }

    }

    /**
     * Holder for type 3, caching the picture and four text views of one goods line.
     */
    class DetailsItem04ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgGoodsPic;
        TextView txtGoodsTitle;
        TextView txtGoodsSku;
        TextView txtGoodsPrice;
        TextView txtGoodsNumber;

        public DetailsItem04ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgGoodsPic = (ImageView) itemView.findViewById(R.id.img_goods_pic);
            txtGoodsTitle = (TextView) itemView.findViewById(R.id.txt_goods_title);
            txtGoodsSku = (TextView) itemView.findViewById(R.id.txt_goods_sku);
            txtGoodsPrice = (TextView) itemView.findViewById(R.id.txt_goods_price);
            txtGoodsNumber = (TextView) itemView.findViewById(R.id.txt_goods_number);
        }

    }

    /**
     * Holder for type 4, caching the four price text views.
     */
    class DetailsItem05ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOrderPrice;
        TextView txtDeductionPrice;
        TextView txtFreightPrice;
        TextView txtActuallyPrice;

        public DetailsItem05ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtOrderPrice = (TextView) itemView.findViewById(R.id.txt_order_price);
            txtDeductionPrice = (TextView) itemView.findViewById(R.id.txt_deduction_price);
            txtFreightPrice = (TextView) itemView.findViewById(R.id.txt_freight_price);
            txtActuallyPrice = (TextView) itemView.findViewById(R.id.txt_actually_price);
        }

    }

    /**
     * Holder for type 5, caching three text views of the item06 layout.
     */
    class DetailsItem06ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOrderCreateDate;
        TextView txtOrderPayDate;
        TextView txtOrderSerialNumber;

        public DetailsItem06ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtOrderCreateDate = (TextView) itemView.findViewById(R.id.txt_order_create_date);
            txtOrderPayDate = (TextView) itemView.findViewById(R.id.txt_order_pay_date);
            txtOrderSerialNumber = (TextView) itemView.findViewById(R.id.txt_order_serial_number);
        }

    }

}
