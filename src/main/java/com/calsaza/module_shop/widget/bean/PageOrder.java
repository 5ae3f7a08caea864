/*
 * Holds one order of the order list: ids, create time, status, paid price, its goods lines as
 * OrderBean entries and delivery details.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * An order of the order list (createTime in seconds).
 */
public class PageOrder {
    private String id;
    private String orderSn;
    /**
     * In seconds, per the class comment, so it needs multiplying by 1000 before use as Java
     * milliseconds.
     */
    private long createTime;
    /**
     * The only field with a setter, so a screen can change an order's state locally.
     */
    private int status;
    private double payPrice;
    private List<OrderBean> omOrderItemList;
    private String deliveryCompany;
    private String deliverySn;
    /**
     * A long with no unit stated here, unlike createTime.
     */
    private long deliveryTime;

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public List<OrderBean> getOmOrderItemList() {
        return omOrderItemList;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getDeliverySn() {
        return deliverySn;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }
}
