/*
 * Holds one recommended product of the shop home sample data: name, two prices and a picture,
 * fixed at construction.
 */
package com.calsaza.module_shop.widget.model;

/**
 * A recommended product of the shop home sample data.
 */
public class ProductInfo {
    private String productName;
    private double productPrice;
    private double originalPrice;
    private String productPic;

    public ProductInfo(String productName, double productPrice, double originalPrice, String productPic) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.originalPrice = originalPrice;
        this.productPic = productPic;
    }

    public String getProductName() {
        // The name is the only value with a getter.
        return productName;
    }
}
