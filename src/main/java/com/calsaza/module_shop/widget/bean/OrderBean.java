/*
 * Holds one goods line of an order in the order list: goods id, name, picture, spec, unit price
 * and quantity.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * A goods line of an order in the order list.
 */
public class OrderBean {
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    /**
     * A plain string here; the setter stores it as given, while CartGoods.setSpData parses its own
     * spData into the shown values.
     */
    private String spData;
    private double goodsPrice;
    private int goodsQuantity;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getSpData() {
        return spData;
    }

    /**
     * No parsing: the value is stored exactly as passed.
     */
    public void setSpData(String spData) {
        this.spData = spData;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }
}
