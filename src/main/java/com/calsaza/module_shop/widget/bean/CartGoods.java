package com.calsaza.module_shop.widget.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * A goods line of the user's cart; spData is the chosen spec as JSON ({"颜色":"白色"}), spView
 * the values shown in the list; check is the row's tick on the cart screen.
 */
public class CartGoods {
    private String id;
    private String goodsId;
    private String skuId;
    private String goodsName;
    private String url;
    private double price;
    private int quantity;
    private String spData;
    /**
     * Gson fills fields directly without calling setters. After parsing, spView is only what the
     * server sent, or null, until setSpData runs.
     */
    private String spView;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getUrl() {
        return url;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSpData() {
        return spData;
    }

    /** Sets the spec and the values shown for it, in the spec's order, each followed by a space. */
    public void setSpData(String spData) {
        this.spData = spData;
        StringBuilder view = new StringBuilder();
        // A null or blank spData gives an empty spView, never null.
        if (spData != null && !spData.trim().equals("")) {
            // Backslashes are stripped so an escaped JSON string parses. A backslash inside a
            // value is dropped too.
            Map<String, String> values = new Gson().fromJson(spData.replaceAll("\\\\", ""),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            for (String value : values.values()) {
                // For example, {"颜色":"白色","尺码":"L"} gives "白色 L ", with a trailing space.
                view.append(value).append(" ");
            }
        }
        this.spView = view.toString();
    }

    public String getSpView() {
        return spView;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
