/*
 * Receives an integer code when an order's state changes.
 */
package com.calsaza.module_shop.widget.listener;

public interface OrderStateListener {
    void stateChange(int stateCode);
}
