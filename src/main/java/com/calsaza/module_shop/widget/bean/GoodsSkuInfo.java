/*
 * Carries the goods id, stock unit id and count chosen in the SKU dialog; all three fields have
 * getters and setters.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * The goods, stock unit and number chosen in the SKU dialog.
 */
public class GoodsSkuInfo {
    private String goodsId;
    private String skuId;
    /**
     * An int set by the caller; nothing here checks it against stock.
     */
    private int goodsNumber;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
