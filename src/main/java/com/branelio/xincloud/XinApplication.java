/*
 * Runs once when the process starts and sets up, in order, the ARouter routing library, the Baidu
 * map SDK with BD09LL coordinates, and the BLE manager, so that activities can use them. ARouter
 * logging and debug mode are enabled only when the installed package is flagged debuggable.
 */
package com.branelio.xincloud;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.clj.fastble.BleManager;

public class XinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initARouter();
        initAliPay();
        initMap();
        initBLE();
    }

    private void initARouter() {
        // Debug mode comes from the runtime debuggable flag of the installed package.
        if (isApkInDebug(this)) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * Any exception while reading ApplicationInfo is treated as a non-debuggable build.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void initAliPay(){

    }

    private void initMap() {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * Failed BLE connections are retried up to 3 times, 2000 ms apart.
     */
    private void initBLE(){
        BleManager.getInstance().init(this);
        //重连设备参数
        BleManager.getInstance()
                .setReConnectCount(3, 2000);
    }
}
