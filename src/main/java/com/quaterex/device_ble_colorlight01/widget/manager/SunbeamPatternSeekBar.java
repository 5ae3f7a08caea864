/*
 * Keeps a sunbeam value in PatternData in step with a SeekBar and tints a CardView preview to
 * match. Touch start and touch stop always store the current progress and recolour the preview.
 * Between them, onProgressChanged does the same only while the isControlled flag is set. In
 * pattern 6, each of these events also hands patternData to the sender before the new progress is
 * stored.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.graphics.Color;
import android.util.Log;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;

public class SunbeamPatternSeekBar implements SeekBar.OnSeekBarChangeListener {
    private CardView carLightColor;//灯条颜色及控制器

    private PatternData patternData;

    private PatternSendTools sendTools;

    /*
     * 光束间隔值
     */
    private float sunbeamValue;

    /*
     * 是否处于拖动中
     * */
    private boolean isControlled = false;

    private int nowPattern;

    /**
     * sunbeamValue is the full-scale divisor for the preview saturation, and nowPattern stays
     * fixed because nothing here reassigns it.
     */
    public SunbeamPatternSeekBar(CardView carLightColor, PatternData patternData, PatternSendTools sendTools, float sunbeamValue, int nowPattern){
        this.carLightColor = carLightColor;
        this.patternData = patternData;
        this.sendTools = sendTools;
        this.sunbeamValue = sunbeamValue;
        this.nowPattern = nowPattern;
    }
    /**
     * 滑动中
     *
     * @param seekBar  实例对象
     * @param progress 进度
     * @param fromUser 是否来自用户
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes outside a drag, such as programmatic setProgress calls, are skipped
        // because the flag is only true between touch start and stop.
        if (isControlled) {
            // Sending comes before setSunbeam, so the sender gets patternData still holding the
            // previous event's sunbeam.
            if(nowPattern == 6){
                if(sendTools != null)
                    sendTools.pattern06SendColor(patternData, sunbeamValue, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
            }
            patternData.setSunbeam(seekBar.getProgress());
            //修改光束灯条预览色
            Log.i("color_values", ""+(sunbeamValue-patternData.getSunbeam())/sunbeamValue);
            // Saturation falls linearly as progress rises: with sunbeamValue 100, progress 25
            // gives (100-25)/100 = 0.75 on hue 40 at full brightness, and progress 100 gives
            // white.
            float[] hsv = {40f, (sunbeamValue-patternData.getSunbeam())/sunbeamValue, 1f};
            int colorx = Color.HSVToColor(hsv);
            carLightColor.setCardBackgroundColor(colorx);
        }
    }

    /**
     * 接触SeekBar
     *
     * @param seekBar 实例对象
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isControlled = true;
        if(nowPattern == 6){
            if(sendTools != null)
                sendTools.pattern06SendColor(patternData, sunbeamValue, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }
        patternData.setSunbeam(seekBar.getProgress());
        //修改光束灯条预览色
        float[] hsv = {40f, (sunbeamValue-patternData.getSunbeam())/sunbeamValue, 1f};
        int colorx = Color.HSVToColor(hsv);
        carLightColor.setCardBackgroundColor(colorx);
    }

    /**
     * 停止与SeekBar的接触
     *
     * @param seekBar 实例对象
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isControlled = false;
        if(nowPattern == 6){
            if(sendTools != null)
                sendTools.pattern06SendColor(patternData, sunbeamValue, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }
        patternData.setSunbeam(seekBar.getProgress());
        //修改光束灯条预览色
        float[] hsv = {40f, (sunbeamValue-patternData.getSunbeam())/sunbeamValue, 1f};
        int colorx = Color.HSVToColor(hsv);
        carLightColor.setCardBackgroundColor(colorx);
    }
}
