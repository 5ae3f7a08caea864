/*
 * Holds one goods line of an order preview: goods and stock unit ids, name, picture address, unit
 * price and quantity.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * A goods line of an order preview.
 */
public class GoodsCartInfo {
    private String goodsId;
    private String skuId;
    private String goodsName;
    private String url;
    private double price;
    /**
     * Settable, unlike name and price, which come only from the server's answer.
     */
    private int quantity;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Setters exist for goodsId, skuId, url and quantity alone; goodsName and price can't be
     * changed after parsing.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
