package com.calsaza.module_shop.widget.bean;

/**
 * A goods category of the shop home, with its icon.
 */
public class GoodsCategory {
    /**
     * id is an int here, while goods ids elsewhere are strings.
     */
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * icon is the only field with a setter.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
}
