/*
 * Sets up a RecyclerView of orders for GoodsOrderActivity and fills it with sample rows. The
 * private constructor, reached through Builder, wires the adapter and grid layout first, then
 * calls setData, which appends to the list the adapter shares and notifies it.
 */
package com.calsaza.module_shop.widget.packages;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsaza.module_shop.view.activity.GoodsOrderActivity;
import com.calsaza.module_shop.widget.adapter.GoodsOrderAdapter;
import com.calsaza.module_shop.widget.bean.DataCategory;
import com.calsaza.module_shop.widget.model.GoodsOrderInfo;
import com.calsaza.module_shop.widget.model.OrderGoodsInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsOrderTablePackage {

    private GoodsOrderActivity activity;
    private RecyclerView recyclerView;

    private GoodsOrderAdapter adapter;
    /**
     * GoodsOrderAdapter receives this same list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private List<DataCategory> data = new ArrayList<>();

    public GoodsOrderTablePackage() {
    }

    private GoodsOrderTablePackage(GoodsOrderActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;

        // setAdapter must run before setData, because setData calls notifyDataSetChanged on the
        // adapter that setAdapter creates.
        setListener();
        setAdapter();
        setData();
    }

    private void setListener() {

    }

    public static GoodsOrderTablePackage Builder(GoodsOrderActivity activity, RecyclerView recyclerView) {
        GoodsOrderTablePackage gotp = new GoodsOrderTablePackage(activity, recyclerView);
        return gotp;
    }

    private void setAdapter() {
        adapter = new GoodsOrderAdapter(activity, data);

        // The grid has two columns, but every position spans both, so each order fills a full row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Each call appends three more sample orders, each holding three goods and the current time as
     * its order date, and never clears earlier rows.
     */
    public void setData() {
        for (int i = 0; i < 3; i++) {
            List<OrderGoodsInfo> goods = new ArrayList<>();
            goods.add(new OrderGoodsInfo("测试商品", "http://img5.imgtn.bdimg.com/it/u=1322460955,3734283092&fm=26&gp=0.jpg",
                    new String[]{"白色", "标准"}, 36.0, 2));
            goods.add(new OrderGoodsInfo("测试商品", "http://img5.imgtn.bdimg.com/it/u=1322460955,3734283092&fm=26&gp=0.jpg",
                    new String[]{"黑色", "标准"}, 36.0, 2));
            goods.add(new OrderGoodsInfo("测试商品", "http://img5.imgtn.bdimg.com/it/u=1322460955,3734283092&fm=26&gp=0.jpg",
                    new String[]{"青色", "标准"}, 36.0, 2));

            GoodsOrderInfo orderInfo = new GoodsOrderInfo();
            orderInfo.setGoods(goods);
            orderInfo.setOrderDate(new Date().getTime());
            orderInfo.setTotalPrice(77.0);
            orderInfo.setOrderState(3);
            orderInfo.setGoodsCount(6);

            data.add(new DataCategory(1, orderInfo));
        }
        adapter.notifyDataSetChanged();
    }

}
