package com.branelio.module_user.widget.bean;

/**
 * A recommended goods item (/sso-hx-app/home/recommendGoodsList): its id, name, picture, the
 * promotion price shown and the original price struck through.
 */
public class GoodsInfo {
    /**
     * Here id is the goods id itself, unlike CollectDetail and GoodsHistory, which carry goodsId
     * separately.
     */
    private String id;
    private String name;
    private String picUrl;
    private double promotionPrice;
    private double goodsPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}
