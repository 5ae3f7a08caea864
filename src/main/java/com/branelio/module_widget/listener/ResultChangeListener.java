/*
 * Callback with no arguments that signals a change in some result.
 */
package com.branelio.module_widget.listener;

public interface ResultChangeListener {
    void change();
}
