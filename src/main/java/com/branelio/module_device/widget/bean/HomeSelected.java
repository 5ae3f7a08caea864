/*
 * A mutable record of one home selection: its id, the user id, create and update dates, the home
 * id and a state code. All fields are primitives, so anything never set reads as 0.
 */
package com.branelio.module_device.widget.bean;

public class HomeSelected {
    //id
    private long selectedId;
    //用户 id
    private long uid;
    //创建日期
    private long createDate;
    //更新日期
    private long updateDate;
    private long homeId;
    //状态
    private int selectedState;

    public HomeSelected(){}
    /**
     * Sets only homeId; the id, user id, dates and state stay 0 until their setters are called.
     */
    public HomeSelected(long homeId){
        this.homeId = homeId;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }
}
