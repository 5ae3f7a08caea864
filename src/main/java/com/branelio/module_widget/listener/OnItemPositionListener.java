/*
 * Click callback that carries two integers, a position and an index.
 */
package com.branelio.module_widget.listener;

public interface OnItemPositionListener {
    void onItemClick(int position,int index);
}
