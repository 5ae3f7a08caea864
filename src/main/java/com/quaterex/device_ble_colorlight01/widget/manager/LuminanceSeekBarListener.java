/*
 * Turns a seek bar position into a luminance value, stores it in the given PatternData and sends
 * it through the matching PatternSendTools method with the current connection state. Touch start
 * and touch release send for patterns 1 to 6. Every progress change, including one set from code,
 * sends only for patterns 1, 2 and 6. Patterns 3, 4 and 5 therefore update only at the start and
 * end of a drag.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.widget.SeekBar;

import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;

public class LuminanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Fixed at construction; a value outside 1 to 6 makes all three callbacks do nothing.
     */
    private int nowPattern;
    private PatternData patternData;
    private PatternSendTools sendTools;
    private boolean isControlled = false;

    public LuminanceSeekBarListener(PatternData pd, PatternSendTools pst, int np) {
        patternData = pd;
        sendTools = pst;
        nowPattern = np;
    }

    /**
     * Reads seekBar.getProgress() and ignores i and b, so it reacts to user drags and programmatic
     * setProgress calls alike.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if(nowPattern == 1) {
            // Luminance is the position offset by 10, so progress 0 gives 10 and progress 90 gives
            // 100; the lowest position never yields 0.
            patternData.setLuminance(seekBar.getProgress()+ 10);
            // Without a PatternSendTools, the value is still stored in patternData but no command
            // is sent.
            if (sendTools != null) {
                sendTools.pattern01SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }else if(nowPattern == 2){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern02SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if(nowPattern == 6){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern06SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }
    }

    /**
     * Sends the starting position for every pattern from 1 to 6, so patterns 3 to 5 get a value as
     * soon as the bar is touched.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isControlled = true;
        if(nowPattern == 1) {
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern01SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }else if(nowPattern == 2){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern02SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if (nowPattern == 3){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern03SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if(nowPattern == 4){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern04SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if(nowPattern == 5){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern05SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }else if(nowPattern == 6){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern06SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }
    }

    /**
     * Sends the position where the finger was lifted; for patterns 3 to 5, this is the only value
     * sent after the drag started.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isControlled = false;
        if(nowPattern == 1) {
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern01SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }else if(nowPattern == 2){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern02SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if (nowPattern == 3){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern03SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if(nowPattern == 4){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern04SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        } else if(nowPattern == 5){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern05SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }else if(nowPattern == 6){
            patternData.setLuminance(seekBar.getProgress()+ 10);
            if (sendTools != null) {
                sendTools.pattern06SendBrig(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
        }
    }
}
