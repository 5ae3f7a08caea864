/*
 * Holds one order of the order sample data: its goods, date, total price, state and goods count.
 */
package com.calsaza.module_shop.widget.model;

import java.util.List;

/**
 * An order of the order sample data.
 */
public class GoodsOrderInfo {
    /**
     * Every field has a setter and none has a getter, so values go in but nothing here reads them.
     */
    private List<OrderGoodsInfo> goods;
    private long orderDate;
    private double totalPrice;
    private int orderState;
    private int goodsCount;

    public void setGoods(List<OrderGoodsInfo> goods) {
        this.goods = goods;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }
}
