package com.branelio.module_user.widget.bean;

/**
 * One entry of a mixed list: its type picks the row's layout, data is what the row shows.
 */
public class DataCategory<T> {
    /**
     * Both fields can change, so a row may switch its type or data in place before the list is
     * refreshed.
     */
    private int type;
    private T data;

    public DataCategory(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
