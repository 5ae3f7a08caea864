/*
 * Code-scanning screen built on the library's CaptureActivity. The overrides give the base class
 * this module's layout and view ids, onCreate tunes the capture helper, and onResultCallback
 * returns decoded text to the caller. While isContinuousScan is true, the first result is put into
 * the launching Intent under "qrcodeData" and sent back with result code 2000, and the screen
 * closes.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.FrontLightMode;
import com.calsaza.module_shop.R;

/**
 * QR码识别
 */
public class QRCodeActivity extends CaptureActivity {

    /**
     * Read both when configuring the helper and in onResultCallback, so one value controls
     * scanning mode and whether a result ends the screen.
     */
    private boolean isContinuousScan = true;
    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    @Override
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    @Override
    public int getIvTorchId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the layout from getLayoutId, so cnt_title and
        // img_return can only be found from this point on.
        initTitle();

        // Light levels are in lux: at or below 45 the torch is shown as on, and from 100 it is
        // turned off.
        getCaptureHelper()
                //** 设置是否振动
                .vibrate(true)
                //** 设置是否支持识别竖条码
                .supportVerticalCode(true)
                //** 设置手电筒
                .frontLightMode(FrontLightMode.AUTO)
                //** 设置亮度多暗时显示手电筒开
                .tooDarkLux(45f)
                //** 设置亮度多亮是关闭手电筒
                .brightEnoughLux(100f)
                //** 设置是否连续扫码
                .continuousScan(isContinuousScan)
                //** 支持识别反色(黑白颠倒)的码
                .supportLuminanceInvert(true)
        ;
    }
    private void initView() {

    }

    @Override
    public boolean onResultCallback(String result) {
        if (isContinuousScan){
            Log.i("qrcode-result",result);
            // Reuses the launching Intent, so any extras the caller passed come back alongside
            // "qrcodeData".
            Intent intent = getIntent();
            intent.putExtra("qrcodeData",result);
            // A caller reading the scan checks for result code 2000 in onActivityResult and takes
            // the text from the "qrcodeData" extra.
            setResult(2000,intent);
            finish();
        }
        return super.onResultCallback(result);
    }

    public void onClick(View v) {

    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_return.setOnClickListener(view-> finish());
    }
}
