package com.calsaza.module_shop.widget.bean;

/**
 * A server answer whose data carries one result (a placed order's id).
 */
public class ResultData<T> {
    /**
     * Parse with a TypeToken that names T. Without it, Gson reads an object result as a map.
     */
    private T result;

    public T getResult() {
        return result;
    }
}
