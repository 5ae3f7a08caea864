/*
 * Holds a category tree node: id, name, icon and the list of its child categories of the same
 * type.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * A goods category with the categories under it.
 */
public class GoodsClassify {
    private int id;
    private String name;
    private String icon;
    /**
     * May be null; ClassifyGoodsDispose.select checks it before listing children.
     */
    private List<GoodsClassify> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<GoodsClassify> getChildren() {
        return children;
    }
}
