/*
 * Maps advertised Bluetooth LE names to a fixed table of product entries, each holding a display
 * name, a route path and an icon URL. Builder and getProductDevice build the same three entries
 * afresh on every call: Builder as a list, getProductDevice as a map keyed by BLE name. build
 * scans that list for the name of a scanned BleDevice and returns the matching entry with the
 * device attached. No state is shared between calls.
 */
package com.branelio.module_device.widget.bean;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleSearchDevice {

    private String bleName;

    private String deviceName;

    private String path;

    private String icon;

    private BleDevice device;

    /**
     * A new list is built on every call, so a caller such as build can modify an entry without
     * affecting the entries any other caller receives.
     */
    public static List<BleSearchDevice> Builder(){
        List<BleSearchDevice> bleSearchDeviceList=new ArrayList<>();
        bleSearchDeviceList.add(new BleSearchDevice("HXBlueTooth","康元天灸","/mox01/device/activity","https://device-icons.example/devices/category/category030202.png"));
        bleSearchDeviceList.add(new BleSearchDevice("HXB25190813_BLE","蓝牙多彩灯","/light01/ble/activity","https://device-icons.example/devices/category/category010308.png"));
        bleSearchDeviceList.add(new BleSearchDevice("HXBSwitch01","智能开关","/switch01/power/activity","https://device-icons.example/devices/category/category010104.png"));
        return bleSearchDeviceList;
    }

    /**
     * The lookup is an exact, case-sensitive map get with no trimming, so an unknown name returns
     * null; for example "HXBSwitch01 " with a trailing space finds nothing, although build would
     * match it.
     */
    public static BleSearchDevice getProductDevice(String ble_name){
        Map<String,BleSearchDevice> bleSearchDeviceMap=new HashMap<>();
        bleSearchDeviceMap.put("HXBlueTooth",new BleSearchDevice("HXBlueTooth","康元天灸","/mox01/device/activity","https://device-icons.example/devices/category/category030202.png"));
        bleSearchDeviceMap.put("HXB25190813_BLE",new BleSearchDevice("HXB25190813_BLE","蓝牙多彩灯","/light01/ble/activity","https://device-icons.example/devices/category/category010308.png"));
        bleSearchDeviceMap.put("HXBSwitch01",new BleSearchDevice("HXBSwitch01","智能开关","/switch01/power/activity","https://device-icons.example/devices/category/category010104.png"));
        return bleSearchDeviceMap.get(ble_name);
    }

    /**
     * Compares the trimmed advertised name with each table name using equals. The three table
     * names are distinct, so at most one entry matches. Null is returned when none does.
     */
    public static BleSearchDevice build(BleDevice device){
        BleSearchDevice bleSearchDeviceMatch=null;
        List<BleSearchDevice> bleSearchDeviceList=BleSearchDevice.Builder();
        for (BleSearchDevice bleSearchDevice:bleSearchDeviceList){
           if (device.getName().trim().equals(bleSearchDevice.getBleName())){
               // The entry comes from the list Builder just created, so attaching the device here
               // changes no data held by another caller.
               bleSearchDevice.device=device;
               bleSearchDeviceMatch=bleSearchDevice;
           }
        }
        return bleSearchDeviceMatch;
    }

    public BleSearchDevice(){}

    public BleSearchDevice(String bleName,String deviceName,String path,String icon){
        this.bleName=bleName;
        this.deviceName=deviceName;
        this.path=path;
        this.icon=icon;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }
}
