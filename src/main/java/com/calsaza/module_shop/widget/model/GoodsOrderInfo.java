package com.calsaza.module_shop.widget.model;

import java.util.List;

/**
 * An order of the order sample data.
 */
public class GoodsOrderInfo {
    private List<OrderGoodsInfo> goods;
    private long orderDate;
    private double totalPrice;
    private int orderState;
    private int goodsCount;

    public List<OrderGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsInfo> goods) {
        this.goods = goods;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
