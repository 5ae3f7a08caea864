/*
 * Holds one region of the address picker; only id, areaName, simpleName and level have getters.
 */
package com.calsaza.module_shop.widget.bean;

/**
 * A region of the address picker (level 1 province to 4 street).
 */
public class RegionInfo {
    private String id;
    private String parentId;
    private String areaName;
    private String simpleName;
    private String fullName;
    /**
     * Ranges from 1 to 4 as the class comment gives it.
     */
    private int level;

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public int getLevel() {
        return level;
    }
}
