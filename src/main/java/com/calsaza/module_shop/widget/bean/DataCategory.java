package com.calsaza.module_shop.widget.bean;

/**
 * One row of a list: its view type and the data shown in it.
 */
public class DataCategory {
    private int type;
    /**
     * data is untyped and read by a cast chosen from type, so set the two together.
     */
    private Object data;

    public DataCategory(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type without changing data leads to a wrong cast on read.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
