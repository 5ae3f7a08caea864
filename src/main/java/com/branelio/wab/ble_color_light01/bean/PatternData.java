/*
 * Holds the settings of one light pattern: a luminance, a sunbeam value, a frequency, an index
 * into its color list, and a list of three-byte color entries. Each static builder returns a new
 * instance with preset values. Fields a builder leaves unset keep the Java default of 0, and the
 * color list starts empty. The class is Serializable, and an ArrayList of byte arrays serializes
 * whole, so a default instance can be written out; a list passed to setColors must itself be
 * serializable for that to hold.
 */
package com.branelio.wab.ble_color_light01.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatternData implements Serializable {
    private int luminance; //亮度
    private int sunbeam; //太阳光曲线
    private int frequency; //频率
    private int selectedIndex; //选中的颜色索引
    /**
     * Created up front so every builder can add entries without a null check; each entry is its
     * own three-byte array.
     */
    private List<byte[]> colors = new ArrayList<>(); //颜色列表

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
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this pattern.
     */
    public List<byte[]> getColors() {
        return colors;
    }

    /**
     * Keeps the given reference; passing null makes getColors return null.
     */
    public void setColors(List<byte[]> colors) {
        this.colors = colors;
    }

    /**
     * One color entry and no frequency set, so frequency stays 0, while the next two presets set
     * 800.
     */
    public static PatternData buildPattern01() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.colors.add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        return patternData;
    }

    public static PatternData buildPattern02() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.frequency = 800;
        patternData.colors.add(new byte[]{0x00, (byte) 0xFF, 0x00});
        return patternData;
    }

    public static PatternData buildPattern03() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.frequency = 800;
        patternData.colors.add(new byte[]{0x00, 0x00, (byte) 0xFF});
        return patternData;
    }

    /**
     * Six entries with selectedIndex 0, so the first entry starts as the selected one;
     * buildPattern05 fills exactly the same values.
     */
    public static PatternData buildPattern04() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.frequency = 800;
        patternData.selectedIndex = 0;
        patternData.colors.add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        patternData.colors.add(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00});
        patternData.colors.add(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00});
        patternData.colors.add(new byte[]{0x00, (byte) 0xFF, 0x00});
        patternData.colors.add(new byte[]{0x00, 0x00, (byte) 0xFF});
        patternData.colors.add(new byte[]{(byte) 0x80, 0x00, (byte) 0xFF});
        return patternData;
    }

    public static PatternData buildPattern05() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.frequency = 800;
        patternData.selectedIndex = 0;
        patternData.colors.add(new byte[]{(byte) 0xFF, 0x00, 0x00});
        patternData.colors.add(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00});
        patternData.colors.add(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00});
        patternData.colors.add(new byte[]{0x00, (byte) 0xFF, 0x00});
        patternData.colors.add(new byte[]{0x00, 0x00, (byte) 0xFF});
        patternData.colors.add(new byte[]{(byte) 0x80, 0x00, (byte) 0xFF});
        return patternData;
    }

    /**
     * No color entries are added, so getColors returns an empty list; sunbeam is set to 0, the
     * same as its default.
     */
    public static PatternData buildPattern06() {
        PatternData patternData = new PatternData();
        patternData.luminance = 100;
        patternData.sunbeam = 0;
        return patternData;
    }
}
