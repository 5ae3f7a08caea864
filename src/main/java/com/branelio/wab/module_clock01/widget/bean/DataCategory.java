/*
 * Holds a list row's type number and its value as a plain Object. Both are fixed at construction
 * and can only be read afterwards.
 */
package com.branelio.wab.module_clock01.widget.bean;

/**
 * 列表数据分类：数据类型（即列表的视图类型）与数据
 */
public class DataCategory {
    private int dataType;
    private Object dataValue;

    public DataCategory(int dataType, Object dataValue) {
        this.dataType = dataType;
        this.dataValue = dataValue;
    }

    public int getDataType() {
        return dataType;
    }

    public Object getDataValue() {
        return dataValue;
    }
}
