/*
 * Holds a goods as read from the server, with names, two prices, single and listed picture
 * addresses, and its stock units as SkuInfo entries; only the title can be set.
 */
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
    /**
     * goodsPic and picUrl are two separate single-picture fields, and picsUrl and goodsDetailUrl
     * are two lists of picture addresses.
     */
    private String picUrl;
    private List<String> picsUrl;
    private List<String> goodsDetailUrl;
    private double goodsPrice;
    /**
     * Kept apart from goodsPrice, so a screen can show either price.
     */
    private double promotionPrice;
    /**
     * Each element carries its own spec values, price and picture, as SkuInfo shows.
     */
    private List<SkuInfo> skuStockList;

    public String getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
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

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getPicsUrl() {
        return picsUrl;
    }

    public List<String> getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public List<SkuInfo> getSkuStockList() {
        return skuStockList;
    }
}
