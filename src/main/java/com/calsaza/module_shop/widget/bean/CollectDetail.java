/*
 * Holds the collection entry of a goods as the server returns it: the entry's id plus the goods'
 * id, name, picture and price, with a setter only for the goods id.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * The collection entry of a goods (null when not collected).
 */
public class CollectDetail {
    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    /**
     * A double, like the other prices in these beans.
     */
    private double goodsPrice;

    public String getId() {
        return id;
    }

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

    public double getGoodsPrice() {
        return goodsPrice;
    }
}
