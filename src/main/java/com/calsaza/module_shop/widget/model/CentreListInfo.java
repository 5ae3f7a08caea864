/*
 * Holds an entry of the personal centre list: its id, name and icon address, fixed at
 * construction.
 */
package com.calsaza.module_shop.widget.model;

/**
 * An entry of the personal centre list.
 */
public class CentreListInfo {
    /**
     * Has a getter but no setter, like the other fields.
     */
    private int centreId;
    private String listName;
    private String iconUrl;

    public CentreListInfo(int centreId, String listName, String iconUrl) {
        this.centreId = centreId;
        this.listName = listName;
        this.iconUrl = iconUrl;
    }

    public int getCentreId() {
        return centreId;
    }

    public String getListName() {
        return listName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
