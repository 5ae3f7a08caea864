/*
 * Static helpers that show and close this module's dialogs. The add-device popup is built from an
 * inflated layout, attached to a host image through a FoldBoxDialog, and turns a tap on either of
 * its two rows into a numeric type for the caller's listener. The loading dialog is a centred
 * ShowDialog that the user cannot dismiss, so callers are expected to close it with dismissDialog
 * once their work ends.
 */
package com.branelio.module_device.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.listener.AddDeviceClickListener;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.FoldBoxDialog;
import com.branelio.module_widget.dialog.ShowDialog;

public class DeviceDialog {

    /**
     * 设备添加的弹窗
     * @param activity
     * @param image 宿主
     * @param boxDialog
     * @param onClickListener
     */
    public static void showAddDeviceDialog(Activity activity,
                                           ImageView image,
                                           FoldBoxDialog boxDialog,
                                           AddDeviceClickListener onClickListener){
        // The layout is inflated with no parent, and createDialog then receives it together with
        // the image the popup is shown against.
        View localView = activity.getLayoutInflater().inflate(R.layout.dialog_add_device_table, null);
        LinearLayout lineWifi = localView.findViewById(R.id.line_add_wifi);
        LinearLayout lineBle = localView.findViewById(R.id.line_add_ble);

        boxDialog.createDialog(image,localView);
        lineWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the popup is dismissed; the Wi-Fi row always reports
                // type 1.
                onClickListener.onClick(1);
                boxDialog.dismissWindow();
            }
        });

        lineBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ble row always reports type 2, so a listener can tell the two rows apart by
                // this number alone.
                onClickListener.onClick(2);
                boxDialog.dismissWindow();
            }
        });
    }

    /**
     * 加载弹窗
     * @param activity
     * @param centerDialog
     */
    public static void showLoadingDialog(Activity activity, ShowDialog centerDialog){
        View loadingView = activity.getLayoutInflater().inflate(R.layout.dialog_loading_show01,null);
        centerDialog.createDialog(activity,loadingView, DialogStyle.CENTER_00);
        // The dialog ignores both outside taps and the back key, so it stays open until
        // dismissDialog or other code closes it.
        centerDialog.build().setCanceledOnTouchOutside(false);
        centerDialog.build().setCancelable(false);
        centerDialog.build().show();
    }

    /**
     * 关闭弹窗
     * @param centerDialog
     */
    public static void dismissDialog(ShowDialog centerDialog){
        // If build() returns null, nothing happens, so this call is harmless when no dialog was
        // created.
        if (centerDialog.build() != null){
            centerDialog.build().dismiss();
        }
    }
}
