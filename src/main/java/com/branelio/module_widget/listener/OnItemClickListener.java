/*
 * Callback that receives the integer position of a clicked item.
 */
package com.branelio.module_widget.listener;

/**
 * Item 点击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
