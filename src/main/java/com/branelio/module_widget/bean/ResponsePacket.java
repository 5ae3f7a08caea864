package com.branelio.module_widget.bean;

/**
 * One request result as a model posts it: the transport code (200 or 500), the mark that tells the
 * requests of a screen apart, the url and the raw JSON (or the error text).
 */
public class ResponsePacket {
    private int code;
    /**
     * A screen compares this value to tell which of its requests answered.
     */
    private int mark;
    private String url;
    /**
     * Holds the error text instead of JSON when code is 500, so check code before parsing.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
