/*
 * Reports whether an item is checked, along with its list of SKU values.
 */
package com.calsaza.module_shop.widget.listener;

import java.util.List;

public interface SkuValueStateListener {
    void state(boolean isCheck, List<String> skuValue);
}
