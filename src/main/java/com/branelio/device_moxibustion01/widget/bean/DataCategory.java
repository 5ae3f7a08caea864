package com.branelio.device_moxibustion01.widget.bean;

/**
 * 列表项: type 为列表的条目类型 (0 数据, 1 加载中, 2 无更多数据), data 为条目数据.
 */
public class DataCategory {
    private int type;
    /**
     * The field is untyped, so whoever reads it must cast it to match type.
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
