package com.branelio.module_user.widget.bean;

/**
 * A collected goods item as the shop server lists it (/sso-hx-app/collection/list): the entry's id and the goods it names.
 */
public class CollectDetail {
    /**
     * id is the collection entry's own id, and goodsId names the goods it points to.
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
