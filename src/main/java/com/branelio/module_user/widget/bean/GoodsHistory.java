package com.branelio.module_user.widget.bean;

/**
 * A goods item of the reading history (/sso-hx-app/readHistory/list): the entry's id and the goods read.
 */
public class GoodsHistory {
    /**
     * id is this history entry's own id, and goodsId names the goods that were read.
     */
    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    /**
     * The price is a double, so formatting may show binary rounding.
     */
    private double goodsPrice;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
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
