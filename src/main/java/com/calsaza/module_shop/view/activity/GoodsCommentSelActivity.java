/*
 * Lists the order items passed as the JSON string extra "goodsList", and a tap on a row opens
 * either the comment screen or the return screen for that item. initIntentData parses the JSON
 * once into omOrderItemList and copies display-ready strings into data, which GoodsAdapter
 * renders. The click handler reads the raw JSON again by position. Rows are added in JSON order,
 * and copying stops at the first item that lacks a required field, so row i always refers to JSON
 * element i.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GoodsCommentSelActivity extends AppCompatActivity {

    private ListView listGoodsTable;
    /**
     * Parsed array kept so the click handler can read numeric fields and the raw spData, which the
     * display maps only hold as formatted text.
     */
    private JSONArray omOrderItemList;
    /**
     * One map of formatted strings per item that copied without error; GoodsAdapter draws rows
     * from this list only.
     */
    private List<Map<String, String>> data = new ArrayList<>();
    private GoodsAdapter adapter;
    private String goodsList;
    private TextView txtSelectedGoods;
    /**
     * 0, which is also the default when the extra is absent, means the comment flow; any other
     * value means the return flow.
     */
    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_sel);
        // initIntentData must run before initView, because initView reads selectType and the
        // adapter reads data.
        initIntentData();
        initTitle();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        goodsList = intent.getStringExtra("goodsList");
        selectType = getIntent().getIntExtra("selectType", 0);
        // If goodsList is not a valid JSON array, the outer catch logs it, data stays empty and
        // the list shows no rows.
        try {
            // 创建Json数组
            omOrderItemList = new JSONArray(goodsList);
            // getString, getInt and getDouble throw JSONException for a missing key, which ends
            // the loop here; rows already added are kept.
            try {
                // 循环复制数据，出错时停止
                for (int i = 0; i < omOrderItemList.length(); i++) {
                    // 创建Map列表
                    Map<String, String> map = new HashMap<>();
                    // 复制数据
                    map.put("id", omOrderItemList.getJSONObject(i).getString("id"));
                    map.put("orderId", omOrderItemList.getJSONObject(i).getString("orderId"));
                    map.put("orderSn", omOrderItemList.getJSONObject(i).getString("orderSn"));
                    map.put("goodsId", omOrderItemList.getJSONObject(i).getString("goodsId"));
                    map.put("goodsPic", omOrderItemList.getJSONObject(i).getString("goodsPic"));
                    map.put("goodsName", omOrderItemList.getJSONObject(i).getString("goodsName"));
                    // Quantity is shown with an "x" prefix, e.g. 2 becomes "x2".
                    map.put("goodsQuantity", "x" + omOrderItemList.getJSONObject(i).getInt("goodsQuantity"));
                    // getDouble yields a double, so a price of 12 is shown as "￥12.0".
                    map.put("goodsPrice", "￥" + omOrderItemList.getJSONObject(i).getDouble("goodsPrice"));
                    map.put("realPrice", "￥" + omOrderItemList.getJSONObject(i).getDouble("realPrice"));
                    // spData is optional; any failure in this block only blanks the spec text and
                    // does not drop the item.
                    try {
                        String spData = omOrderItemList.getJSONObject(i).getString("spData");
                        if (!spData.equals("")) {
                            // The regex "\\\\" matches one backslash, so every backslash is
                            // removed, e.g. {\"color\":\"red\"} becomes {"color":"red"} before
                            // Gson parses it.
                            spData = spData.replaceAll("\\\\", "");
                            Gson gson = new Gson();
                            Map<String, String> keyParams = gson.fromJson(spData, new TypeToken<Map<String, String>>() {
                            }.getType());
                            StringBuilder sValue = new StringBuilder();
                            // The spec values are joined, each followed by a space, e.g.
                            // {"color":"red","size":"L"} gives "red L " in the order Gson's map
                            // returns the keys.
                            for (String key : keyParams.keySet()) {
                                sValue.append(keyParams.get(key)).append(" ");
                            }
                            map.put("spData", sValue.toString());
                        } else {
                            map.put("spData", "");
                        }
                    } catch (Exception e) {
                        // This also covers an item with no spData key, and JSON that Gson cannot
                        // read as a string map.
                        map.put("spData", "");
                    }
                    // 添加到List中
                    data.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        img_return.setOnClickListener(v -> finish());
    }

    private void initView() {
        txtSelectedGoods = findViewById(R.id.txt_selected_goods);
        listGoodsTable = findViewById(R.id.list_goods_table);
        // The header text follows the same selectType rule as the click handler: 0 selects the
        // comment wording, anything else the return wording.
        if (selectType == 0) {
            txtSelectedGoods.setText("选择评论商品");
        } else {
            txtSelectedGoods.setText("选择退货商品");
        }
        setAdapter();
    }

    private void setAdapter() {
        adapter = new GoodsAdapter(this);
        listGoodsTable.setAdapter(adapter);
        //  设置点击跳转到评论或退货界面
        listGoodsTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (selectType == 0) {
                        Intent intent = new Intent(GoodsCommentSelActivity.this, GoodsCommentActivity.class);
                        intent.putExtra("goodsId", omOrderItemList.getJSONObject(position).getString("goodsId"));
                        intent.putExtra("goodsPic", omOrderItemList.getJSONObject(position).getString("goodsPic"));
                        intent.putExtra("goodsName", omOrderItemList.getJSONObject(position).getString("goodsName"));
                        try {
                            String spData = omOrderItemList.getJSONObject(position).getString("spData");
                            // The comment screen receives the unescaped spData JSON string, not
                            // the joined display text shown in the row.
                            intent.putExtra("spData", spData.replaceAll("\\\\", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.putExtra("spData", "");
                        }
                        startActivity(intent);
                    } else {
                        // The return branch sends everything the comment branch sends except
                        // spData handling, plus price, quantity, orderId and orderSn.
                        Intent intent = new Intent(GoodsCommentSelActivity.this, GoodsRefundActivity.class);
                        intent.putExtra("goodsId", omOrderItemList.getJSONObject(position).getString("goodsId"));
                        intent.putExtra("goodsPic", omOrderItemList.getJSONObject(position).getString("goodsPic"));
                        intent.putExtra("goodsName", omOrderItemList.getJSONObject(position).getString("goodsName"));
                        intent.putExtra("goodsPrice", omOrderItemList.getJSONObject(position).getDouble("goodsPrice"));
                        intent.putExtra("goodsQuantity", omOrderItemList.getJSONObject(position).getInt("goodsQuantity"));
                        intent.putExtra("orderId", omOrderItemList.getJSONObject(position).getString("orderId"));
                        intent.putExtra("orderSn", omOrderItemList.getJSONObject(position).getString("orderSn"));
                        try {
                            String spData = omOrderItemList.getJSONObject(position).getString("spData");
                            intent.putExtra("spData", spData.replaceAll("\\\\", ""));
                        } catch (Exception e) {
                            // A missing spData falls back to an empty string and does not block
                            // opening the return screen.
                            intent.putExtra("spData", "");
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // A JSONException from any required getter above cancels the navigation and is
                    // only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner adapter that reads the outer data list directly; changes to data show up only after
     * the list redraws.
     */
    class GoodsAdapter extends BaseAdapter {

        private Context context;

        public GoodsAdapter(Context context) {
            this.context = context;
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
            // The row position doubles as the item id, because the maps carry no separate numeric
            // key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder = null;

            // The row layout is inflated and the view lookups are done only for a new row; a
            // recycled row reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 导入布局
                convertView = LayoutInflater.from(context).inflate(R.layout.adp_order_details_item04, viewGroup, false);
                // 获取相应的组件
                viewHolder.imgGoodsPic = convertView.findViewById(R.id.img_goods_pic);
                viewHolder.txtGoodsTitle = convertView.findViewById(R.id.txt_goods_title);
                viewHolder.txtGoodsSku = convertView.findViewById(R.id.txt_goods_sku);
                viewHolder.txtGoodsPrice = convertView.findViewById(R.id.txt_goods_price);
                viewHolder.txtGoodsNumber = convertView.findViewById(R.id.txt_goods_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> map = data.get(position);
            // Glide loads the goodsPic URL with a cross-fade into the row's image; recycled rows
            // get their image replaced on each bind.
            Glide.with(context)
                    .load(map.get("goodsPic"))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.imgGoodsPic);
            viewHolder.txtGoodsTitle.setText(map.get("goodsName"));
            viewHolder.txtGoodsSku.setText(map.get("spData"));
            viewHolder.txtGoodsPrice.setText(map.get("goodsPrice"));
            viewHolder.txtGoodsNumber.setText(map.get("goodsQuantity"));

            return convertView;
        }
    }

    /**
     * Caches the five row views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        ImageView imgGoodsPic;
        TextView txtGoodsTitle;
        TextView txtGoodsSku;
        TextView txtGoodsPrice;
        TextView txtGoodsNumber;
    }

}
