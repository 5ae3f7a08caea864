/*
 * A plain data holder for one device entry: its type, name, preview picture and, when known, its
 * product key and product type. Callers fill it through a constructor or the setters and read it
 * back through the getters, with no checks or derived values.
 */
package com.branelio.module_device.widget.bean;

public class DeviceItem {
    private String deviceType;
    private String deviceName;
    private String previewPic;
    private String productKey;
    private String productType;

    public DeviceItem(){}
    /**
     * Short form: productKey and productType stay null until their setters are called.
     */
    public DeviceItem(String deviceType, String deviceName, String previewPic){
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.previewPic = previewPic;
    }

    /**
     * Full form, with product key and product type passed between the device type and the device
     * name.
     */
    public DeviceItem(String deviceType, String productKey, String productType, String deviceName, String previewPic) {
        this.deviceType = deviceType;
        this.productKey = productKey;
        this.productType = productType;
        this.deviceName = deviceName;
        this.previewPic = previewPic;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductKey() { return productKey; }

    public void setProductKey(String productKey) { this.productKey = productKey; }

    public String getProductType() { return productType; }

    public void setProductType(String productType) { this.productType = productType; }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }
}
