package com.calsaza.module_shop.widget.bean;

/**
 * The amounts of an order preview (calaAmount).
 */
public class OrderAmount {
    /**
     * There are no accessors. Gson fills these fields directly by name.
     */
    private double totalAmount;
    private double freightAmount;
    private double payAmount;
}
