/*
 * Fills a ListView with five fixed sample shop messages through a ShopMsgAdapter. The static
 * Builder runs setListener, setAdapter and setData in that order, so the adapter is handed the
 * list while it is empty and setData then appends to that same list.
 */
package com.calsaza.module_shop.widget.packages;

import android.content.Context;
import android.widget.ListView;

import com.calsaza.module_shop.widget.adapter.ShopMsgAdapter;
import com.calsaza.module_shop.widget.model.ShopMsgInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopMsgPackage {
    private Context context;
    private ListView listView;

    private ShopMsgAdapter adapter;
    private List<ShopMsgInfo> data = new ArrayList<>();

    /**
     * Returns nothing, so the caller gets no handle to the instance or its list after building.
     */
    public static void Builder(Context context, ListView listView) {
        ShopMsgPackage msgPackage = new ShopMsgPackage();
        msgPackage.context = context;
        msgPackage.listView = listView;
        msgPackage.setListener();
        msgPackage.setAdapter();
        msgPackage.setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // A single Calendar is read five times, and getTimeInMillis returns the moment captured by
        // getInstance, so all five messages carry the same timestamp.
        Calendar calendar = Calendar.getInstance();
        data.add(new ShopMsgInfo("https://static.shop-assets.example/icon/icon_msg01.png", "系统通知", "新版本1.2正式上线，增加了如下功能......", calendar.getTimeInMillis()));
        data.add(new ShopMsgInfo("https://static.shop-assets.example/icon/icon_msg02.png", "系统通知", "新版本1.2正式上线，增加了如下功能......", calendar.getTimeInMillis()));
        data.add(new ShopMsgInfo("https://static.shop-assets.example/icon/icon_msg03.png", "系统通知", "新版本1.2正式上线，增加了如下功能......", calendar.getTimeInMillis()));
        data.add(new ShopMsgInfo("https://static.shop-assets.example/icon/icon_msg04.png", "系统通知", "新版本1.2正式上线，增加了如下功能......", calendar.getTimeInMillis()));
        data.add(new ShopMsgInfo("https://static.shop-assets.example/icon/icon_msg05.png", "系统通知", "新版本1.2正式上线，增加了如下功能......", calendar.getTimeInMillis()));
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Creates and attaches the adapter only on the first call; later calls leave the ListView
        // unchanged.
        if (adapter == null) {
            adapter = new ShopMsgAdapter(context, data);
            listView.setAdapter(adapter);
        }
    }


    private void setListener() {

    }


}
