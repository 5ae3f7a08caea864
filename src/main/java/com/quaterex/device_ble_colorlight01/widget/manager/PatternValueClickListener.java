/*
 * Handles clicks on the six colour slots of patterns 4 and 5. The clicked view id picks a slot
 * index from 0 to 5, which becomes patternData's selected index. That slot's stored RGB bytes are
 * painted on the colour card and pushed back into the circular picker and the seek bar. Hue goes
 * to the picker angle and saturation to the bar; the HSV value component is discarded. After any
 * click, whatever the pattern or view, the optional PatternItemClickListener is notified.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;

import com.quaterex.device_ble_colorlight01.R;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.branelio.module_widget.common.Tools;

public class PatternValueClickListener implements View.OnClickListener {
    /**
     * Only 4 and 5 select a slot; for any other value a click just notifies the listener.
     */
    private int nowPattern;
    private CardView carLightColor;
    private CircleColorPicker ccpTakeColor;
    private PatternData patternData;
    private SeekBar seekSunbeam;
    /**
     * May be null; when set, it is called at the end of every click.
     */
    private PatternItemClickListener listener;

    /**
     * car, ccp, pd and seek are used without null checks on a matching click; pd is updated in
     * place through setSelectedIndex.
     */
    public PatternValueClickListener(CardView car, CircleColorPicker ccp, PatternData pd, SeekBar seek, int np, PatternItemClickListener listener){
        this.carLightColor = car;
        this.ccpTakeColor = ccp;
        this.patternData = pd;
        this.seekSunbeam = seek;
        this.nowPattern = np;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The view id picks the slot in order: car_color_value0104 is index 0 and
        // car_color_value0604 is index 5.
        if(nowPattern == 4){
            if(view.getId() == R.id.car_color_value0104){
                patternData.setSelectedIndex(0);
                // Each slot entry must be a byte array of at least three values in red, green,
                // blue order.
                byte[] bcolor = patternData.getColors().get(0);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                // Each channel goes through Tools.byte2Int before Color.rgb; the same packed
                // colour feeds both the card and the HSV conversion.
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                // colorToHSV fills hue in degrees from 0 up to 360, and saturation and value from
                // 0 to 1.
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                // The hue is truncated to a whole degree, so 212.7 becomes 212.
                ccpTakeColor.setAngleValue((int)hsv[0]);
                // Saturation maps to progress as s*100 minus 50. Pure red (255, 0, 0) has
                // saturation 1 and gives 50. (255, 128, 128) has saturation about 0.498, giving 49
                // minus 50 = -1, which ProgressBar clamps to its range. With a minimum of 0, every
                // colour below half saturation lands at the bottom.
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0204){
                // Same steps as slot 0, reading and selecting slot 1.
                patternData.setSelectedIndex(1);
                byte[] bcolor = patternData.getColors().get(1);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0304){
                patternData.setSelectedIndex(2);
                byte[] bcolor = patternData.getColors().get(2);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0404){
                patternData.setSelectedIndex(3);
                byte[] bcolor = patternData.getColors().get(3);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0504){
                patternData.setSelectedIndex(4);
                byte[] bcolor = patternData.getColors().get(4);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0604){
                patternData.setSelectedIndex(5);
                byte[] bcolor = patternData.getColors().get(5);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                // The last slot reads index 5, so the colors collection must hold at least six
                // entries whenever these ids can be clicked.
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }
        }else if(nowPattern == 5){
            // Pattern 5 repeats the pattern 4 steps exactly, matching its own six view ids,
            // car_color_value0105 to car_color_value0605, to slots 0 to 5.
            if(view.getId() == R.id.car_color_value0105){
                patternData.setSelectedIndex(0);
                byte[] bcolor = patternData.getColors().get(0);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0205){
                patternData.setSelectedIndex(1);
                byte[] bcolor = patternData.getColors().get(1);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0305){
                patternData.setSelectedIndex(2);
                byte[] bcolor = patternData.getColors().get(2);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0405){
                patternData.setSelectedIndex(3);
                byte[] bcolor = patternData.getColors().get(3);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0505){
                patternData.setSelectedIndex(4);
                byte[] bcolor = patternData.getColors().get(4);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }else if(view.getId() == R.id.car_color_value0605){
                patternData.setSelectedIndex(5);
                // Like pattern 4's last branch, this needs a sixth colour entry.
                byte[] bcolor = patternData.getColors().get(5);
                // 设置
                int red = Tools.byte2Int(bcolor[0]);
                int green = Tools.byte2Int(bcolor[1]);
                int blue = Tools.byte2Int(bcolor[2]);
                carLightColor.setCardBackgroundColor(Color.rgb(red,green,blue));
                float[] hsv = new float[3];
                Color.colorToHSV(Color.rgb(red,green,blue),hsv);
                ccpTakeColor.setAngleValue((int)hsv[0]);
                seekSunbeam.setProgress((int)(hsv[1]*100)-50);
            }
        }
        // Runs after every click, including ids that matched no slot and patterns other than 4 or
        // 5, so the listener cannot tell whether a slot was selected.
        if(listener != null){
            listener.onClick();
        }
    }
}
