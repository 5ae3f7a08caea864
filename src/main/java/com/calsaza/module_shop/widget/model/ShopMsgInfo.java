/*
 * Holds one message of the shop message list: type icon, title, content and date, fixed at
 * construction.
 */
package com.calsaza.module_shop.widget.model;

/**
 * A message of the shop message list.
 */
public class ShopMsgInfo {
    private String typeIcon;
    private String msgTitle;
    private String msgContent;
    /**
     * A long with no unit stated here.
     */
    private long msgDate;

    public ShopMsgInfo(String typeIcon, String msgTitle, String msgContent, long msgDate) {
        this.typeIcon = typeIcon;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.msgDate = msgDate;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgDate() {
        return msgDate;
    }
}
