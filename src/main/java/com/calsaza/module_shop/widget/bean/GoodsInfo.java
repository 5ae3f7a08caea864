package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * A goods as the shop serves it: names, prices, pictures and its stock units.
 */
public class GoodsInfo {
    private String id;
    private int categoryId;
    private String name;
    private String title;
    private String detailTitle;
    private String goodsPic;
    private String picUrl;
    private List<String> picsUrl;
    private List<String> goodsDetailUrl;
    private double goodsPrice;
    private double promotionPrice;
    private List<SkuInfo> skuStockList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getPicsUrl() {
        return picsUrl;
    }

    public void setPicsUrl(List<String> picsUrl) {
        this.picsUrl = picsUrl;
    }

    public List<String> getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public void setGoodsDetailUrl(List<String> goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public List<SkuInfo> getSkuStockList() {
        return skuStockList;
    }

    public void setSkuStockList(List<SkuInfo> skuStockList) {
        this.skuStockList = skuStockList;
    }
}
