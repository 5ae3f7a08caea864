/*
 * Holds one service-duration option; time stays a string, so a caller must parse it before doing
 * any arithmetic.
 */
package com.branelio.device_moxibustion01.widget.bean;

/**
 * 服务时长选项 (ajy/time): time 为小时数; selectedStatus 1 为当前选中.
 */
public class ServiceTime {
    private String id;
    private String time;
    private int selectedStatus;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }
}
