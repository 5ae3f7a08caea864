package com.calsaza.module_shop.widget.bean;

/**
 * A refund reason.
 */
public class RefundMsg {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
