package com.branelio.module_device.widget.bean;

/**
 * One row of a mixed list: its type picks the row layout and data holds the row's item.
 */
public class DataCategory {
    private int type;
    /**
     * The field is untyped, so readers must cast it by type, and a wrong cast fails only at
     * runtime.
     */
    private Object data;

    public DataCategory(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
