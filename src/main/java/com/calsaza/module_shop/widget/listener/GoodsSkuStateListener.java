/*
 * Reports a button-click state along with the chosen SKU key, value and count.
 */
package com.calsaza.module_shop.widget.listener;

public interface GoodsSkuStateListener {
    void btnClickState(int state, String skuKey, String skuValue, int count);
}
