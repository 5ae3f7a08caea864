/*
 * Holds one stock unit of a goods: ids, spec values as a map, price, picture and stock count.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.Map;

/**
 * One stock unit of a goods: its spec values (spData), price and picture.
 */
public class SkuInfo {
    private String id;
    private String goodsId;
    /**
     * A map here, while CartGoods keeps the same kind of spec as a JSON string.
     */
    private Map<String, String> spData;
    private double price;
    private String picUrl;
    /**
     * Has no getter, so only the fields above reach callers.
     */
    private int stock;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Map<String, String> getSpData() {
        return spData;
    }

    public void setSpData(Map<String, String> spData) {
        this.spData = spData;
    }

    public double getPrice() {
        return price;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
