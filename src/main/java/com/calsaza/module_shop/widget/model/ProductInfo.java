package com.calsaza.module_shop.widget.model;

/**
 * A recommended product of the shop home sample data.
 */
public class ProductInfo {
    private String productName;
    private double productPrice;
    private double originalPrice;
    private String productPic;

    public ProductInfo() {
    }

    public ProductInfo(String productName, double productPrice, double originalPrice, String productPic) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.originalPrice = originalPrice;
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }
}
