/*
 * Lists orders as cards, one per DataCategory entry whose data is a PageOrder, all built from a
 * single layout whatever the entry type. Each bind formats the order's create time, maps its
 * status to a label and a set of visible action buttons, totals the item quantities, and rebuilds
 * the card's inner list of goods rows, decoding each item's SKU JSON into a style line. The row
 * position is stored as a tag on the card and on its five buttons. onClick turns a tap into an
 * action code plus that position for the OrderItemClickListener.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.bean.OrderBean;
import com.calsaza.module_shop.widget.bean.PageOrder;
import com.calsaza.module_shop.widget.listener.OrderItemClickListener;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GoodsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private List<DataCategory> data;
    private OrderItemClickListener orderItemClickListener;

    public GoodsOrderAdapter(Context context, List<DataCategory> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same order card, so the value from getItemViewType has no
        // effect on the layout.
        View view = inflater.inflate(R.layout.adapter_order_item01, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderHolder vh = (OrderHolder) holder;
        PageOrder pageOrder = (PageOrder) data.get(position).getData();

        // 时间戳需要单独处理。
        Date date = new Date(Long.parseLong(pageOrder.getCreateTime() + "000"));
        // Formats with the device's default time zone and locale, and a new formatter is made on
        // every bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        vh.txtOrderDate.setText(simpleDateFormat.format(date));

        // All buttons are hidden first because the holder may be recycled from an order in another
        // state; the status branch below then shows only its own buttons.
        vh.txtOrderBtn01.setVisibility(View.GONE);
        vh.txtOrderBtn02.setVisibility(View.GONE);
        vh.txtOrderBtn03.setVisibility(View.GONE);
        vh.txtOrderBtn04.setVisibility(View.GONE);
        vh.txtOrderBtn05.setVisibility(View.GONE);

        // 待付款 待发货 待收货 已完成 已关闭 无效订单
        if (pageOrder.getStatus() == 0) {
            vh.txtOrderState.setText("待付款");
            vh.txtOrderBtn01.setVisibility(View.VISIBLE);
        } else if (pageOrder.getStatus() == 1) {
            vh.txtOrderState.setText("待发货");
            vh.txtOrderBtn02.setVisibility(View.VISIBLE);
        } else if (pageOrder.getStatus() == 2) {
            vh.txtOrderState.setText("待收货");
            vh.txtOrderBtn03.setVisibility(View.VISIBLE);
            vh.txtOrderBtn04.setVisibility(View.VISIBLE);
        } else if (pageOrder.getStatus() == 3) {
            vh.txtOrderState.setText("已完成");
            vh.txtOrderBtn05.setVisibility(View.VISIBLE);
        } else if (pageOrder.getStatus() == 4) {
            vh.txtOrderState.setText("已关闭");
            vh.txtOrderBtn05.setVisibility(View.VISIBLE);
        } else if (pageOrder.getStatus() == 5) {
            vh.txtOrderState.setText("无效订单");
            vh.txtOrderBtn05.setVisibility(View.VISIBLE);
        }

        // The pattern keeps at least one integer digit and exactly two decimals, so 12.5 prints as
        // 12.50 and 0.5 as 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        List<OrderBean> omOrderItemList = pageOrder.getOmOrderItemList();
        // Counts units rather than lines: two items with quantities 2 and 3 give 5.
        int orderCount = 0;
        for (OrderBean orderBean : omOrderItemList) {
            orderCount += orderBean.getGoodsQuantity();
        }
        vh.txtOrderTotalCount.setText("共" + orderCount + "件商品 实付金额:");
        vh.txtOrderTotalPrice.setText(decimalFormat.format(pageOrder.getPayPrice()) + "");

        // 需要动态添加
        vh.lineGoods.removeAllViews();
        for (OrderBean orderBean : omOrderItemList) {
            // With a null parent, the root's layout_ attributes in this item layout are not
            // applied, and addView gives the row the LinearLayout's default params.
            View view = inflater.inflate(R.layout.adapter_order_goods, null);
            ImageView imgGoodsPic = view.findViewById(R.id.img_goods_pic);
            TextView txtGoodsTitle = view.findViewById(R.id.txt_goods_title);
            TextView txtGoodsStyle = view.findViewById(R.id.txt_goods_style);
            TextView txtGoodsPrice = view.findViewById(R.id.txt_goods_price);
            TextView txtGoodsCount = view.findViewById(R.id.txt_goods_count);

            Glide.with(context)
                    .load(orderBean.getGoodsPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgGoodsPic);
            txtGoodsTitle.setText(orderBean.getGoodsName());

            StringBuilder sb = new StringBuilder();
            if (orderBean.getSpData() != null) {
                // Backslashes are stripped so escaped JSON parses as a plain object, which Gson
                // reads as a string-to-string map; each pair is then shown as key:value plus a
                // space, so color red gives "color:red ". A backslash inside a value is removed
                // too.
                String skuData = orderBean.getSpData().replaceAll("\\\\", "");
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> skuValues = new Gson().fromJson(skuData, type);

                for (String key : skuValues.keySet()) {
                    sb.append(key);
                    sb.append(":");
                    sb.append(skuValues.get(key));
                    sb.append(" ");
                }
                txtGoodsStyle.setText(sb.toString());
            } else {
                txtGoodsStyle.setText("");
            }

            txtGoodsPrice.setText(decimalFormat.format(orderBean.getGoodsPrice()) + "");
            txtGoodsCount.setText("x" + orderBean.getGoodsQuantity());

            vh.lineGoods.addView(view);
            // Only the card at the last position gets 10dp of bottom padding; the check runs once
            // per goods row but sets the same value each time.
            if (position == data.size() - 1) {
                vh.itemView.setPadding(0, 0, 0, Tools.dp2px(context, 10));
            }
        }


        // The position is stored as a tag on the card and on each button so onClick can tell which
        // order was tapped without holding the holder.
        vh.itemView.setTag(position);
        vh.txtOrderBtn01.setTag(position);
        vh.txtOrderBtn02.setTag(position);
        vh.txtOrderBtn03.setTag(position);
        vh.txtOrderBtn04.setTag(position);
        vh.txtOrderBtn05.setTag(position);

        vh.itemView.setOnClickListener(this);
        vh.txtOrderBtn01.setOnClickListener(this);
        vh.txtOrderBtn02.setOnClickListener(this);
        vh.txtOrderBtn03.setOnClickListener(this);
        vh.txtOrderBtn04.setOnClickListener(this);
        vh.txtOrderBtn05.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class OrderHolder extends RecyclerView.ViewHolder {
        private TextView txtOrderDate;
        private TextView txtOrderState;
        private LinearLayout lineGoods;
        private TextView txtOrderTotalCount;
        private TextView txtOrderTotalPrice;
        private TextView txtOrderBtn01;
        private TextView txtOrderBtn02;
        private TextView txtOrderBtn03;
        private TextView txtOrderBtn04;
        private TextView txtOrderBtn05;

        public OrderHolder(View view) {
            super(view);
            txtOrderDate = view.findViewById(R.id.txt_order_date);
            txtOrderState = view.findViewById(R.id.txt_order_state);
            lineGoods = view.findViewById(R.id.line_order_item01);
            txtOrderTotalCount = view.findViewById(R.id.txt_order_total_count);
            txtOrderTotalPrice = view.findViewById(R.id.txt_order_total_price);

            txtOrderBtn01 = view.findViewById(R.id.txt_order_btn01);
            txtOrderBtn02 = view.findViewById(R.id.txt_order_btn02);
            txtOrderBtn03 = view.findViewById(R.id.txt_order_btn03);
            txtOrderBtn04 = view.findViewById(R.id.txt_order_btn04);
            txtOrderBtn05 = view.findViewById(R.id.txt_order_btn05);
        }
    }


    public void setOrderItemClickListener(OrderItemClickListener orderItemClickListener) {
        this.orderItemClickListener = orderItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (orderItemClickListener != null) {
            // Action codes are 0 for the card itself, matched by the cnt_adp_order_item01 id, and
            // 1 to 5 for buttons 01 to 05; the position passed along is the tag set in
            // onBindViewHolder.
            if (v.getId() == R.id.cnt_adp_order_item01) {
                orderItemClickListener.onItemClickListener(0, (Integer) v.getTag());
            } else if ((v.getId() == R.id.txt_order_btn01)) {
                orderItemClickListener.onItemClickListener(1, (Integer) v.getTag());
            } else if ((v.getId() == R.id.txt_order_btn02)) {
                orderItemClickListener.onItemClickListener(2, (Integer) v.getTag());
            } else if ((v.getId() == R.id.txt_order_btn03)) {
                orderItemClickListener.onItemClickListener(3, (Integer) v.getTag());
            } else if ((v.getId() == R.id.txt_order_btn04)) {
                orderItemClickListener.onItemClickListener(4, (Integer) v.getTag());
            } else if ((v.getId() == R.id.txt_order_btn05)) {
                orderItemClickListener.onItemClickListener(5, (Integer) v.getTag());
            }

        }
    }
}
