/*
 * Builds the byte frames and records sent to a coloured light: on and off are full frames, while
 * colour, brightness and frequency are short unframed records. Each record starts with a
 * caller-supplied index and a type byte: 0x01 colour, 0x02 brightness, 0x03 frequency. The
 * fixed-size buffers and their getters hold arrays whose lengths match those records.
 */
package com.branelio.wab.ble_color_light01.widget.light;

import com.branelio.module_widget.common.Tools;

public class LightSendTools {
    /**
     * Each colour buffer is 6 bytes, the length setColor produces; brightness is 3 bytes to match
     * setBrig and flicker is 4 to match setFreq. The getters hand out these same arrays, so a
     * caller that writes into one changes what every later caller sees.
     */
    private byte[] color01 = new byte[6];
    private byte[] color02 = new byte[6];
    private byte[] color03 = new byte[6];
    private byte[] color04 = new byte[6];
    private byte[] color05 = new byte[6];
    private byte[] color06 = new byte[6];

    private byte[] brightness = new byte[3];
    private byte[] flicker = new byte[4];

    public byte[] getColor01() {
        return color01;
    }

    public byte[] getColor02() {
        return color02;
    }

    public byte[] getColor03() {
        return color03;
    }

    public byte[] getColor04() {
        return color04;
    }

    public byte[] getColor05() {
        return color05;
    }

    public byte[] getColor06() {
        return color06;
    }

    public byte[] getBrightness() {
        return brightness;
    }

    public byte[] getFlicker() {
        return flicker;
    }

    //关灯
    public  byte[] closeLight(){
        byte[] data =new byte[2];
        data[0]=1;
        data[1]=0;
       // Frame built here is {3, 1, 1, 0, 2}: the length byte is 2+1, the command is 1, the
       // payload is {1, 0}, and the checksum is 1+1+0.
       return dataDispose((byte) 0x01,data);
    }

    //开灯
    public  byte[] openLight(){
        byte[] data =new byte[2];
        data[0]=1;
        data[1]=1;
        // Same as closeLight, but the payload's second byte is 1, giving {3, 1, 1, 1, 3}.
        return  dataDispose((byte) 0x01,data);
    }

    /**
     * rgb must have at least three elements or this throws ArrayIndexOutOfBoundsException; the
     * record is returned raw, without the length and checksum wrapping that dataDispose adds.
     */
    public  byte[] setColor(int count, int num, byte[] rgb){
        byte[] temp=new byte[6];
        temp[0]=(byte)count;
        temp[1]=(byte) 0x01;
        temp[2]=(byte)num;
        temp[3]=rgb[0];
        temp[4]=rgb[1];
        temp[5]=rgb[2];
        return temp;
    }

    // 频率按低字节、高字节写入
    public byte[] setFreq(int count, int num) {
        byte[] data = new byte[4];
        data[0] = (byte) count;
        data[1] = 0x03;
        // Example: 1000 gives low = 1000 % 256 = 232 and high = (1000 - 232) / 256 = 3. Any value
        // up to 255, including a negative one, takes the else branch with a high byte of 0.
        if (num > 255) {
            int freqLow = num % 256;
            int freqHigh = (num - freqLow) / 256;
            data[2] = (byte) freqLow;
            data[3] = (byte) freqHigh;
        } else {
            data[2] = (byte) num;
            data[3] = 0;
        }
        return data;
    }

    public byte[] setBrig(int count, int num) {
        byte[] data = new byte[3];
        data[0] = (byte) count;
        data[1] = 0x02;
        // The cast keeps only the low 8 bits, so 300 is sent as 44.
        data[2] = (byte) num;

        return data;
    }
    // [0]数据长度+1 [1]命令 [2]参数 [length-1]校验和(数据总和)
    private byte[] dataDispose(byte cmd, byte[] data) {
        int len = data.length + 3;
        byte[] cmd_data = new byte[len];

        cmd_data[0] = (byte) (data.length + 1);
        cmd_data[1] = cmd;
        System.arraycopy(data, 0, cmd_data, 2, data.length);
        // The checksum sums indices 1 through len-2, which is the command and the payload, so
        // neither the length byte nor the still-empty last slot is counted. The cast keeps only
        // the low byte of the sum.
        cmd_data[len -1] = (byte) getChecksum(cmd_data);
        return cmd_data;
    }

    private int getChecksum(byte[] bytes) {
        int sum = 0;
        // The loop runs length-2 times, and reading i+1 shifts the window one place right so that
        // it skips byte 0.
        for (int i = 0; i < bytes.length - 2; i++) {
            int n = Tools.byte2Int(bytes[i + 1]);
            sum += n;
        }
        return sum;
    }


}
