/*
 * Holds a refund reason's id and name, both read-only.
 */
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

    public String getName() {
        return name;
    }
}
