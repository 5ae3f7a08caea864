/*
 * Reports a click on a child item by its group and child positions.
 */
package com.calsaza.module_shop.widget.listener;

public interface OrderItemClickListener {
    void onItemClickListener(int groupPosition, int childPosition);
}
