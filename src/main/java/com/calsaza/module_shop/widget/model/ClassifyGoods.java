/*
 * Holds one goods of the classify sample data: a type string, a picture and a name, where only the
 * type can be changed.
 */
package com.calsaza.module_shop.widget.model;

/**
 * A goods of the classify sample data.
 */
public class ClassifyGoods {
    private String type;
    private String goodsPic;
    private String goodsName;

    public ClassifyGoods(String type, String goodsPic, String goodsName) {
        this.type = type;
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
