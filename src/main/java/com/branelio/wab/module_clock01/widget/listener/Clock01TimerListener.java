/*
 * Callback pair for alarm timing and standalone timing events.
 */
package com.branelio.wab.module_clock01.widget.listener;

public interface Clock01TimerListener {
    /**
     * 闹钟定时
     */
    void clockTimer();

    /**
     * 独立定时
     */
    void timer();
}
