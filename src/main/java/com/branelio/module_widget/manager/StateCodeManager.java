/*
 * Turns a server status code into a UI reaction. Codes 20001 to 20006 show the given msg as a
 * toast, and 20007 and 20008 open the login route, show a fixed re-login prompt and call
 * Tools.setToken with null. Any other code is ignored, and in that case msg is not shown.
 */
package com.branelio.module_widget.manager;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.common.Tools;

/**
 * @Description: 状态码管理类
 */
public class StateCodeManager {
    public static void codeDispose(Context context, int code, String msg) {
        if (code == 20001) {
            Tools.showToast(context, msg);
        } else if (code == 20002) {
            Tools.showToast(context, msg);
        } else if (code == 20003) {
            Tools.showToast(context, msg);
        } else if (code == 20004) {
            Tools.showToast(context, msg);
        } else if (code == 20005) {
            Tools.showToast(context, msg);
        } else if (code == 20006) {
            Tools.showToast(context, msg);
        } else if (code == 20007) {
            // ARouter resolves this path string, so it must match the route registered for the
            // login page.
            ARouter.getInstance().build("/login/phone/code/activity").navigation();//跳转登录页
            Tools.showToast(context, "请重新登录");
            Tools.setToken(context,null);
        }else if(code == 20008){
            ARouter.getInstance().build("/login/phone/code/activity").navigation();//跳转登录页
            Tools.showToast(context, "请重新登录");
            Tools.setToken(context,null);
        }
    }
}
