package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * An order of the order list (createTime in seconds).
 */
public class PageOrder {
    private String id;
    private String orderSn;
    private long createTime;
    private int status;
    private double payPrice;
    private List<OrderBean> omOrderItemList;
    private String deliveryCompany;
    private String deliverySn;
    private long deliveryTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public List<OrderBean> getOmOrderItemList() {
        return omOrderItemList;
    }

    public void setOmOrderItemList(List<OrderBean> omOrderItemList) {
        this.omOrderItemList = omOrderItemList;
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        this.deliveryCompany = deliveryCompany;
    }

    public String getDeliverySn() {
        return deliverySn;
    }

    public void setDeliverySn(String deliverySn) {
        this.deliverySn = deliverySn;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
