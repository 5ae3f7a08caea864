/*
 * Holds one step of a delivery as two strings, time and status, set in the constructor.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * One step of a delivery: when and what happened.
 */
public class LogisticsInfo {
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String time;
    private String status;

    public LogisticsInfo(String time, String status) {
        this.time = time;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
