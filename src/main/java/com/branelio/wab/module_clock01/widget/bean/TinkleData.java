/*
 * Plain data holder for a ringtone: a numeric id, a name and a URL, each with a getter and setter.
 */
package com.branelio.wab.module_clock01.widget.bean;

public class TinkleData {
    /**
     * 铃声数据
     */
    private long tinkleId;
    private String tinkleName;
    private String tinkleUrl;

    /**
     * The no-argument form leaves the id at 0 and both strings null until the setters fill them.
     */
    public TinkleData(){}
    public TinkleData(long tinkleId, String tinkleName, String tinkleUrl) {
        this.tinkleId = tinkleId;
        this.tinkleName = tinkleName;
        this.tinkleUrl = tinkleUrl;
    }

    public long getTinkleId() {
        return tinkleId;
    }

    public void setTinkleId(long tinkleId) {
        this.tinkleId = tinkleId;
    }

    public String getTinkleName() {
        return tinkleName;
    }

    public void setTinkleName(String tinkleName) {
        this.tinkleName = tinkleName;
    }

    public String getTinkleUrl() {
        return tinkleUrl;
    }

    public void setTinkleUrl(String tinkleUrl) {
        this.tinkleUrl = tinkleUrl;
    }
}
