package com.calsaza.module_shop.widget.model;

/**
 * A goods of the order sample data.
 */
public class OrderGoodsInfo {
    private String goodsName;
    private String goodsPic;
    private String[] goodsSku;
    private double goodsPrice;
    private int goodsCount;

    public OrderGoodsInfo() {
    }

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

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String[] getGoodsSku() {
        return goodsSku;
    }

    public void setGoodsSku(String[] goodsSku) {
        this.goodsSku = goodsSku;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
