/*
 * Rewrites the saturation of a stored RGB colour in PatternData from a SeekBar position, previews
 * it on a CardView and sends the updated data through PatternSendTools. The fixed nowPattern
 * chooses which colour slot is edited and which send method is called: slot 0 for patterns 1 to 3,
 * the selected slot for 4 and 5. Touch start and touch stop handle patterns 1 to 5.
 * onProgressChanged handles only 1 and 2, and only the first change after a touch start, because
 * it clears isControlled once it has run.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.graphics.Color;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;
import com.branelio.module_widget.common.Tools;

public class SunbeamSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private CardView carLightColor;//灯条颜色及控制器

    private PatternData patternData;

    private PatternSendTools sendTools;

    /*
     * 是否处于拖动中
     * */
    private boolean isControlled = false;

    /*
     * 当前模式
     * */
    private int nowPattern;

    /**
     * nowPattern is fixed at construction, and a value outside 1 to 5 leaves every callback doing
     * nothing beyond setting or clearing isControlled.
     */
    public SunbeamSeekBarListener(CardView carLightColor, PatternData patternData, PatternSendTools sendTools, int nowPattern){
        this.carLightColor = carLightColor;
        this.patternData = patternData;
        this.sendTools = sendTools;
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
        // Runs only while isControlled is true, and the flag is cleared at the end of this block.
        // So within one drag only the first progress change is applied and sent, and later ones
        // wait for onStopTrackingTouch.
        if (isControlled) {
            //判断模式，发值
            if(nowPattern == 1){
                // The stored byte array is modified in place, so the new colour reaches the sender
                // and later reads through patternData's own colour list.
                byte[] color = patternData.getColors().get(0);
                // Only the first three bytes are read, as red, green and blue; hue and value
                // survive the HSV round trip and only saturation is replaced.
                int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
                float[] hsv = new float[3];
                Color.colorToHSV(colorx, hsv);
                // Progress is offset by 50 and scaled by 0.01, so progress 0 gives saturation 0.5
                // and progress 50 gives 1.0.
                hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
                // The converted array is read from index 1 onward, so indices 1, 2 and 3 become
                // the three stored colour bytes and index 0 is dropped.
                color = Tools.intToByteArray(Color.HSVToColor(hsv));
                patternData.getColors().get(0)[0] = color[1];
                patternData.getColors().get(0)[1] = color[2];
                patternData.getColors().get(0)[2] = color[3];
                //修改灯带预览色
                carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
                // With a null sender the stored colour and preview still update; only the send is
                // skipped.
                if(sendTools != null)
                    sendTools.pattern01SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
            }else if(nowPattern == 2){
                // Pattern 2 repeats the pattern 1 steps on slot 0 and differs only in calling
                // pattern02SendColor.
                byte[] color = patternData.getColors().get(0);
                int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
                float[] hsv = new float[3];
                Color.colorToHSV(colorx, hsv);
                hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
                color = Tools.intToByteArray(Color.HSVToColor(hsv));
                patternData.getColors().get(0)[0] = color[1];
                patternData.getColors().get(0)[1] = color[2];
                patternData.getColors().get(0)[2] = color[3];
                //修改灯带预览色
                carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
                if(sendTools != null)
                    sendTools.pattern02SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
            }
            // Cleared for every pattern, including 3 to 5, which do nothing in this method, so no
            // second change in the same drag is processed.
            isControlled = false;
        }
    }

    /**
     * 接触SeekBar
     *
     * @param seekBar 实例对象
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting the flag arms onProgressChanged for exactly one following change.
        isControlled = true;
        // The current progress is applied at once on touch, so a tap without dragging still
        // updates and sends the colour.
        if(nowPattern == 1){
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern01SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 2){
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern02SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 3){
            // Pattern 3 edits slot 0 like patterns 1 and 2 but sends through pattern03SendColor.
            // onProgressChanged has no branch for it, so it updates only on touch start and stop.
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern03SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 4){
            // Patterns 4 and 5 edit the slot at getSelectedIndex rather than slot 0, so that index
            // must lie within getColors or the lookup fails.
            int position = patternData.getSelectedIndex();
            byte[] color = patternData.getColors().get(position);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(position)[0] = color[1];
            patternData.getColors().get(position)[1] = color[2];
            patternData.getColors().get(position)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern04SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 5){
            // Pattern 5 follows the same selected-slot steps as pattern 4 and sends through
            // pattern05SendColor.
            int position = patternData.getSelectedIndex();
            byte[] color = patternData.getColors().get(position);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(position)[0] = color[1];
            patternData.getColors().get(position)[1] = color[2];
            patternData.getColors().get(position)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern05SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }
    }

    /**
     * 停止与SeekBar的接触
     *
     * @param seekBar 实例对象
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing the flag first means progress changes after release are ignored, while the
        // final position is still applied by the branches below.
        isControlled = false;
        // These branches repeat onStartTrackingTouch, so the position where the finger lifts is
        // stored and sent even when onProgressChanged skipped it.
        if(nowPattern == 1){
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern01SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 2){
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern02SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 3){
            byte[] color = patternData.getColors().get(0);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(0)[0] = color[1];
            patternData.getColors().get(0)[1] = color[2];
            patternData.getColors().get(0)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern03SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 4){
            // The selected index is read fresh here, so a selection changed during the drag sends
            // the final value to the newly selected slot.
            int position = patternData.getSelectedIndex();
            byte[] color = patternData.getColors().get(position);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(position)[0] = color[1];
            patternData.getColors().get(position)[1] = color[2];
            patternData.getColors().get(position)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern04SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }else if(nowPattern == 5){
            int position = patternData.getSelectedIndex();
            byte[] color = patternData.getColors().get(position);
            int colorx = Color.rgb(Tools.byte2Int(color[0]), Tools.byte2Int(color[1]), Tools.byte2Int(color[2]));
            float[] hsv = new float[3];
            Color.colorToHSV(colorx, hsv);
            hsv[1] = ((float) (seekBar.getProgress() + 50)) * 0.01f;
            color = Tools.intToByteArray(Color.HSVToColor(hsv));
            patternData.getColors().get(position)[0] = color[1];
            patternData.getColors().get(position)[1] = color[2];
            patternData.getColors().get(position)[2] = color[3];
            //修改灯带预览色
            carLightColor.setCardBackgroundColor(Color.HSVToColor(hsv));
            if(sendTools != null)
                sendTools.pattern05SendColor(patternData, nowPattern, LightConnectState.CONNECT_STATE);//发送参数
        }
    }
}
