/*
 * Holds one goods of the order sample data: name, picture, SKU values, unit price and count, set
 * through the constructor.
 */
package com.calsaza.module_shop.widget.model;

/**
 * A goods of the order sample data.
 */
public class OrderGoodsInfo {
    private String goodsName;
    private String goodsPic;
    /**
     * The array is stored by reference and has no getter.
     */
    private String[] goodsSku;
    private double goodsPrice;
    private int goodsCount;

    public OrderGoodsInfo(String goodsName, String goodsPic, String[] goodsSku, double goodsPrice, int goodsCount) {
        this.goodsName = goodsName;
        this.goodsPic = goodsPic;
        this.goodsSku = goodsSku;
        this.goodsPrice = goodsPrice;
        this.goodsCount = goodsCount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * The only setter, so the count is the one value that can change after construction.
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
