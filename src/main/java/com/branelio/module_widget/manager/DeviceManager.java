/*
 * Broadcasts device-list changes to registered listeners. After a change, callers invoke add, del
 * or upd, and each listener then gets onCallback with the matching DeviceBackType.
 */
package com.branelio.module_widget.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备管理
 */
public class DeviceManager {
    private static List<DeviceListener> listeners = new ArrayList<>();

    /**
     * Listeners are called in registration order without a null check, so addListener must never
     * receive null.
     */
    public static void add(){
        for (int i = 0; i <listeners.size() ; i++) {
            listeners.get(i).onCallback(DeviceBackType.ADD_STATUS);
        }
    }


    public static void del(){
        for (int i = 0; i <listeners.size() ; i++) {
            listeners.get(i).onCallback(DeviceBackType.DELETE_STATUS);
        }
    }

    public static void upd(){
        for (int i = 0; i <listeners.size() ; i++) {
            listeners.get(i).onCallback(DeviceBackType.UPDATE_STATUS);
        }
    }


    public static void addListener(DeviceListener listener){
        listeners.add(listener);
    }

    public static void removeListener(DeviceListener listener){
        listeners.remove(listener);
    }
    public interface DeviceListener{
        void onCallback(DeviceBackType backType);
    }

    /**
     * Tells listeners which kind of change happened, so they can decide how to refresh.
     */
    public enum DeviceBackType{
        ADD_STATUS,//添加设备后数据刷新
        DELETE_STATUS,//删除设备后数据刷新
        UPDATE_STATUS//编辑设备后数据刷新
    }

}
