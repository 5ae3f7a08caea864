/*
 * Turns a seek bar position into a frequency value for light patterns 2 to 5. It stores the value
 * in the given PatternData and sends it through that pattern's own PatternSendTools method with
 * the current connection state. Touching the bar sends once and raises isControlled. The next
 * progress change sends once more and lowers the flag, so later moves in the same drag are not
 * sent. Lifting the finger sends the final position, and progress changes made while the flag is
 * down, such as ones set from code, are ignored.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.widget.SeekBar;

import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;

public class FrequencySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Fixed at construction. Only 2, 3, 4 and 5 lead to any update; any other value makes all
     * three callbacks do nothing.
     */
    private int nowPattern;
    PatternData patternData;
    PatternSendTools sendTools;
    /**
     * True from touch start until the first progress change or the touch release, and read only by
     * onProgressChanged.
     */
    boolean isControlled = false;

    public FrequencySeekBarListener(PatternData pd, PatternSendTools pst, int np) {
        patternData = pd;
        sendTools = pst;
        nowPattern = np;
    }

    /**
     * Reads seekBar.getProgress() rather than the i argument. The frequency is inverted, so a
     * higher position gives a lower value: progress 0 gives 3000 and progress 1200 gives 1800.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Acts only right after a touch start; the flag is cleared at the end of this branch, so
        // this method sends at most once per touch.
        if(isControlled) {
            if (nowPattern == 2) {
                patternData.setFrequency(3000 - seekBar.getProgress());
                // With no PatternSendTools, the frequency is still stored in patternData but
                // nothing goes out.
                if (sendTools != null)
                    sendTools.pattern02SendFreq(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            } else if (nowPattern == 3) {
                patternData.setFrequency(3000 - seekBar.getProgress());
                if (sendTools != null)
                    sendTools.pattern03SendFreq(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            } else if (nowPattern == 4) {
                patternData.setFrequency(3000 - seekBar.getProgress());
                if (sendTools != null)
                    sendTools.pattern04SendFreq(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            } else if (nowPattern == 5) {
                patternData.setFrequency(3000 - seekBar.getProgress());
                if (sendTools != null)
                    sendTools.pattern05SendFreq(patternData, nowPattern, LightConnectState.CONNECT_STATE);
            }
            // Cleared even when the pattern matched no branch, so the rest of the drag's progress
            // events skip the send until onStopTrackingTouch.
            isControlled = false;
        }
    }

    /**
     * Raises the flag before sending so that the first progress change of the drag is also sent.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isControlled = true;
        if(nowPattern == 2){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern02SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 3){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern03SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 4){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern04SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 5){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern05SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the position where the finger was lifted, which covers the moves skipped once the
        // flag was cleared.
        isControlled = false;
        if(nowPattern == 2){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern02SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 3){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern03SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 4){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern04SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }else if(nowPattern == 5){
            patternData.setFrequency(3000-seekBar.getProgress());
            if (sendTools != null)
                sendTools.pattern05SendFreq(patternData,nowPattern,LightConnectState.CONNECT_STATE);
        }
    }
}
