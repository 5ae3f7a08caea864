/*
 * Pairs one SKU key with the set of its values; a set means adding the same value twice keeps only
 * one copy. Only the one-argument constructor creates an empty HashSet, and the no-argument one
 * leaves skuValues null until setSkuValues is called.
 */
package com.calsaza.module_shop.widget.bean;

import java.util.HashSet;
import java.util.Set;

public class SkuSelectInfo {
    private String skuKey;
    private Set<String> skuValues;

    public SkuSelectInfo() {
    }

    public SkuSelectInfo(String skuKey) {
        this.skuKey = skuKey;
        this.skuValues = new HashSet<String>();
    }

    public String getSkuKey() {
        return skuKey;
    }

    public void setSkuKey(String skuKey) {
        this.skuKey = skuKey;
    }

    public Set<String> getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(Set<String> skuValues) {
        this.skuValues = skuValues;
    }
}
