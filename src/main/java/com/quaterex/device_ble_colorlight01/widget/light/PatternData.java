/*
 * Holds one scene's settings as a Serializable object and provides six preset factories. The
 * settings are luminance, sunbeam, frequency, selected index and a list of three-byte RGB colours.
 * PatternSendTools reads these fields to build its records: luminance feeds setBrig, frequency
 * feeds setFreq, and the colours fill setColor slots in list order. Sunbeam feeds the scene-six
 * colour calculation. Each preset carries at least as many colours as the matching patternNN send
 * methods index, and that count must be kept if a preset changes.
 */
package com.quaterex.device_ble_colorlight01.widget.light;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景数据 存储数据封装类
 */
public class PatternData implements Serializable {
    //亮度
    private int luminance;
    //日光选中
    private int sunbeam;
    //闪频
    private int frequency;
    //记录选中的position
    private int selectedIndex;
    //存储颜色
    private List<byte[]> colors = new ArrayList<>();

    public int getLuminance() {
        return luminance;
    }

    public void setLuminance(int luminance) {
        this.luminance = luminance;
    }

    public int getSunbeam() {
        return sunbeam;
    }

    public void setSunbeam(int sunbeam) {
        this.sunbeam = sunbeam;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the live list, not a copy; the factories add their colours through it.
     */
    public List<byte[]> getColors() {
        return colors;
    }

    /**
     * Replaces the list reference; a runtime list that is not Serializable would make serializing
     * the whole object fail.
     */
    public void setColors(List<byte[]> colors) {
        this.colors = colors;
    }


    public static PatternData buildPattern01() {
        PatternData patternData1 = new PatternData();
        // Luminance 100 becomes the single brightness byte 100 in setBrig. Frequency stays 0 here,
        // and the pattern01 methods never send it.
        patternData1.setLuminance(100);
        patternData1.getColors().add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        return patternData1;
    }


    public static PatternData buildPattern02() {
        PatternData patternData2 = new PatternData();
        patternData2.setLuminance(100);
        // setFreq sends 800 as low byte 32 and high byte 3.
        patternData2.setFrequency(800);
        patternData2.getColors().add(new byte[]{0x00, (byte) 0xFF, 0x00});
        return patternData2;
    }


    public static PatternData buildPattern03() {
        PatternData patternData3 = new PatternData();
        patternData3.setLuminance(100);
        patternData3.setFrequency(800);
        // This differs from buildPattern02 only in the colour bytes.
        patternData3.getColors().add(new byte[]{0x00, 0x00, (byte) 0xFF});
        return patternData3;
    }


    public static PatternData buildPattern04() {
        PatternData patternData4 = new PatternData();
        patternData4.setLuminance(100);
        patternData4.setFrequency(800);
        // Six colours are required, because the pattern04 send methods read indices 0 to 5 and
        // throw IndexOutOfBoundsException with fewer.
        patternData4.setSelectedIndex(0);
        patternData4.getColors().add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        patternData4.getColors().add(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00});
        patternData4.getColors().add(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00});
        patternData4.getColors().add(new byte[]{0x00, (byte) 0xFF, 0x00});
        patternData4.getColors().add(new byte[]{0x00, 0x00, (byte) 0xFF});
        patternData4.getColors().add(new byte[]{(byte) 0x80, 0x00, (byte) 0xFF});
        return patternData4;
    }


    public static PatternData buildPattern05() {
        PatternData patternData5 = new PatternData();
        patternData5.setLuminance(100);
        patternData5.setFrequency(800);
        // The content is the same as preset four, and the pattern05 send methods also read six
        // entries.
        patternData5.setSelectedIndex(0);
        patternData5.getColors().add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        patternData5.getColors().add(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00});
        patternData5.getColors().add(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00});
        patternData5.getColors().add(new byte[]{0x00, (byte) 0xFF, 0x00});
        patternData5.getColors().add(new byte[]{0x00, 0x00, (byte) 0xFF});
        patternData5.getColors().add(new byte[]{(byte) 0x80, 0x00, (byte) 0xFF});
        return patternData5;
    }


    public static PatternData buildPattern06() {
        PatternData patternData6 = new PatternData();
        patternData6.setLuminance(100);
        // No colours are added, because scene six builds its colour from sunbeam and the caller's
        // index and never reads the list.
        patternData6.setSunbeam(0);
        return patternData6;
    }


}
