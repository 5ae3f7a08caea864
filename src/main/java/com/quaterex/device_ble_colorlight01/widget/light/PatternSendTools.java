/*
 * Turns scene settings into light records and hands them to a BleDeviceManager for one device.
 * Instances must be created with Builder, the only place the manager is set; an instance made with
 * new has a null manager. Every sending method does nothing unless connectState is exactly 1. When
 * it is 1, the method builds records with one shared LightSendTools and passes group as the record
 * id. The Total methods send all of a scene's records in one manager.send call, ordered colour,
 * brightness, frequency; the Color, Brig and Freq methods each send one kind of record.
 */
package com.quaterex.device_ble_colorlight01.widget.light;

import com.quaterex.device_ble_colorlight01.widget.manager.BleDeviceManager;
import com.clj.fastble.data.BleDevice;

/**
 * 场景发送指令的相关工具
 */
public class PatternSendTools {
    private BleDeviceManager manager;

    /**
     * Builds every record; the record methods used here depend only on their arguments.
     */
    private LightSendTools lightSendTools = new LightSendTools();

    public static PatternSendTools Builder(BleDevice bleDevice) {
        PatternSendTools patternSendTools = new PatternSendTools();
        // The manager is bound to this one device, so every write from this instance goes to it.
        patternSendTools.manager = BleDeviceManager.Builder(bleDevice);
        return patternSendTools;
    }

    public BleDeviceManager getManager() {
        return manager;
    }


    //开灯
    public void openLight(int connectState) {
        // Any state other than 1 makes the call a silent no-op, with nothing queued or reported.
        if (connectState==1) {
            byte[] b = lightSendTools.openLight();
            // On and off use the framed form from LightSendTools and go through writeOnOffBle
            // instead of send.
            manager.writeOnOffBle(b);
        }
    }
    //关灯
    public void closeLight(int connectState) {
        if (connectState==1) {
            byte[] b = lightSendTools.closeLight();
            manager.writeOnOffBle(b);
        }
    }

    /**
     * 场景一
     */
    public void pattern01SendTotal(PatternData patternData, int group, int connectState) {//发送 颜色 + 亮度
        if (connectState==1) {//蓝牙
            // The first list entry goes to colour slot 1; an empty colour list throws
            // IndexOutOfBoundsException.
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            // Colour and brightness go together in one call, in that order.
            manager.send(b1, b2);
        }
    }

    public void pattern01SendColor(PatternData patternData, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            manager.send(b1);
        }

    }

    public void pattern01SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b2);
        }
    }

    /**
     * 场景二
     */
    public void pattern02SendTotal(PatternData patternData, int group, int connectState) {//发送 颜色 + 亮度 + 闪频
        if (connectState==1) {//蓝牙
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            // The preset frequency 800 becomes the record {group, 3, 32, 3}.
            byte[] b3 = lightSendTools.setFreq(group, patternData.getFrequency());
            // Three records go in one call: colour, brightness, then frequency.
            manager.send(b1, b2, b3);
        }
    }

    public void pattern02SendColor(PatternData patternData, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            // Scenes one to three only ever use colour slot 1.
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            manager.send(b1);
        }
    }

    public void pattern02SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b2);
        }
    }

    public void pattern02SendFreq(PatternData patternData, int group, int connectState) {// 闪频
        if (connectState==1) {//蓝牙
            // Only frequency is sent, split into low and high bytes by setFreq.
            byte[] b3 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b3);
        }
    }

    /**
     * 场景三
     */
    public void pattern03SendTotal(PatternData patternData, int group, int connectState) {//发送 颜色 + 亮度 + 闪频
        if (connectState==1) {//蓝牙
            // Scene three builds the same three records as scene two; the two presets differ only
            // in colour.
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            byte[] b3 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b1, b2, b3);
        }
    }

    public void pattern03SendColor(PatternData patternData, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            manager.send(b1);
        }
    }

    public void pattern03SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b2);
        }
    }

    public void pattern03SendFreq(PatternData patternData, int group, int connectState) {// 闪频
        if (connectState==1) {//蓝牙
            byte[] b3 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b3);
        }
    }

    /**
     * 场景四
     */
    public void pattern04SendTotal(PatternData patternData, int group, int connectState) {//发送 颜色 + 亮度 + 闪频
        if (connectState==1) {//蓝牙
            // Colour list entries 0 to 5 go to slots 1 to 6, so the list needs at least six
            // entries.
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));//颜色1
            byte[] b2 = lightSendTools.setColor(group, 2, patternData.getColors().get(1));//颜色2
            byte[] b3 = lightSendTools.setColor(group, 3, patternData.getColors().get(2));//颜色3
            byte[] b4 = lightSendTools.setColor(group, 4, patternData.getColors().get(3));//颜色4
            byte[] b5 = lightSendTools.setColor(group, 5, patternData.getColors().get(4));//颜色5
            byte[] b6 = lightSendTools.setColor(group, 6, patternData.getColors().get(5));//颜色6

            byte[] b7 = lightSendTools.setBrig(group, patternData.getLuminance());
            byte[] b8 = lightSendTools.setFreq(group, patternData.getFrequency());
            // Eight records go in one call: six colours, then brightness, then frequency.
            manager.send(b1, b2, b3, b4, b5, b6, b7, b8);
        }
    }

    public void pattern04SendColor(PatternData patternData, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));
            byte[] b2 = lightSendTools.setColor(group, 2, patternData.getColors().get(1));
            byte[] b3 = lightSendTools.setColor(group, 3, patternData.getColors().get(2));
            byte[] b4 = lightSendTools.setColor(group, 4, patternData.getColors().get(3));
            byte[] b5 = lightSendTools.setColor(group, 5, patternData.getColors().get(4));
            byte[] b6 = lightSendTools.setColor(group, 6, patternData.getColors().get(5));
            // Only the six colour records are sent, in slot order.
            manager.send(b1, b2, b3, b4, b5, b6);
        }
    }

    public void pattern04SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            byte[] b7 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b7);
        }
    }

    public void pattern04SendFreq(PatternData patternData, int group, int connectState) {// 闪频
        if (connectState==1) {//蓝牙
            // This frequency record is the last of the eight that pattern04SendTotal sends; here
            // it goes alone.
            byte[] b8 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b8);
        }
    }

    /**
     * 场景五
     */

    public void pattern05SendTotal(PatternData patternData, int group, int connectState) {//发送 颜色 + 亮度 + 闪频
        if (connectState==1) {//蓝牙
            // The layout matches scene four, with entries 0 to 5 mapped to slots 1 to 6.
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));//颜色1
            byte[] b2 = lightSendTools.setColor(group, 2, patternData.getColors().get(1));//颜色2
            byte[] b3 = lightSendTools.setColor(group, 3, patternData.getColors().get(2));//颜色3
            byte[] b4 = lightSendTools.setColor(group, 4, patternData.getColors().get(3));//颜色4
            byte[] b5 = lightSendTools.setColor(group, 5, patternData.getColors().get(4));//颜色5
            byte[] b6 = lightSendTools.setColor(group, 6, patternData.getColors().get(5));//颜色6
            byte[] b7 = lightSendTools.setBrig(group, patternData.getLuminance());
            byte[] b8 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b1, b2, b3, b4, b5, b6,b7,b8);
        }
    }

    public void pattern05SendColor(PatternData patternData, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            byte[] b1 = lightSendTools.setColor(group, 1, patternData.getColors().get(0));//颜色1
            byte[] b2 = lightSendTools.setColor(group, 2, patternData.getColors().get(1));//颜色2
            byte[] b3 = lightSendTools.setColor(group, 3, patternData.getColors().get(2));//颜色3
            byte[] b4 = lightSendTools.setColor(group, 4, patternData.getColors().get(3));//颜色4
            byte[] b5 = lightSendTools.setColor(group, 5, patternData.getColors().get(4));//颜色5
            byte[] b6 = lightSendTools.setColor(group, 6, patternData.getColors().get(5));//颜色6
            manager.send(b1, b2, b3, b4, b5, b6);
        }
    }

    public void pattern05SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            // Brightness is a single byte, so luminance values above 255 keep only their low 8
            // bits.
            byte[] b7 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b7);
        }
    }

    public void pattern05SendFreq(PatternData patternData, int group, int connectState) {// 闪频
        if (connectState==1) {//蓝牙
            byte[] b8 = lightSendTools.setFreq(group, patternData.getFrequency());
            manager.send(b8);
        }
    }


    /**
     * 场景六
     */
    public void pattern06SendTotal(PatternData patternData, float index, int group, int connectState) {//发送 颜色 + 亮度
        if (connectState==1) {//蓝牙
            int sunbeam = patternData.getSunbeam();
            // Red is index minus sunbeam and green is sunbeam, so red plus green equals index. For
            // example, index 255.0f with sunbeam 55 gives R 200, G 55 and B 0. The float is
            // truncated toward zero and then cut to its low 8 bits, so 200 is stored as the byte
            // -56.
            byte[] b1 = lightSendTools.setColor(group, 1, new byte[]{(byte) (index - sunbeam), (byte) sunbeam, 0x00});
            // Brightness follows the colour record in the same send call.
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b1, b2);
        }
    }

    public void pattern06SendColor(PatternData patternData, float index, int group, int connectState) {// 颜色
        if (connectState==1) {//蓝牙
            int sunbeam = patternData.getSunbeam();
            // Uses the same colour calculation as pattern06SendTotal; the colour list is never
            // read.
            byte[] b1 = lightSendTools.setColor(group, 1, new byte[]{(byte) (index - sunbeam), (byte) sunbeam, 0x00});
            manager.send(b1);
        }
    }

    public void pattern06SendBrig(PatternData patternData, int group, int connectState) {// 亮度
        if (connectState==1) {//蓝牙
            // Scene-six brightness needs no index, unlike the scene-six colour methods.
            byte[] b2 = lightSendTools.setBrig(group, patternData.getLuminance());
            manager.send(b2);
        }
    }


}
