/*
 * Callback for the address dialog that reports the level that was selected.
 */
package com.calsaza.module_shop.widget.listener;

public interface DialogAddressSelectedListener {
    void callback(int level);
}
