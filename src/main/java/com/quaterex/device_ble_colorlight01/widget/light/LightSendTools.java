/*
 * Builds the byte records that drive the light. openLight and closeLight wrap a command and
 * payload in a frame through dataDispose: a length byte, the command, the payload and a checksum.
 * setColor, setBrig and setFreq return bare records of id, type and values, with no length or
 * checksum. The getters return fixed-size arrays sized like those bare records.
 */
package com.quaterex.device_ble_colorlight01.widget.light;

import com.branelio.module_widget.common.Tools;

public class LightSendTools {
    /**
     * Six bytes is the size of a setColor record; the brightness and flicker arrays match setBrig
     * (3 bytes) and setFreq (4 bytes).
     */
    private byte[] color01=new byte[6];
    private byte[] color02=new byte[6];
    private byte[] color03=new byte[6];
    private byte[] color04=new byte[6];
    private byte[] color05=new byte[6];
    private byte[] color06=new byte[6];
    private byte[] brightness=new byte[3];
    private byte[] flicker=new byte[4];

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
    public byte[] closeLight() {
        // Payload {1,0} framed with command 1 gives {3, 1, 1, 0, checksum}.
        byte[] b={1,0};
        return dataDispose((byte) 1,b);
    }
    //开灯
    public byte[] openLight() {
        byte[] b={1,1};
        return dataDispose((byte) 1,b);
    }

    //设置颜色 灯id 1 灯第几组颜色 RGB(3字节)
    public byte[] setColor(int id,int lightGroupColor,byte[] RGB){
        // The layout is id, type 1, colour slot, then R, G and B. RGB needs at least three
        // entries, or indexing throws.
        byte[] b = new byte[6];
        b[0] =(byte) id;
        b[1] =(byte) 1;
        b[2] =(byte) lightGroupColor;
        b[3] =RGB[0];       b[4] =RGB[1];       b[5] =RGB[2];
        return b;
    }
    //设置频率 灯id 3 频率低字节 频率高字节
    public byte[] setFreq(int id,int freq){
        byte[] b = new byte[4];
        b[0] =(byte) id;
        b[1] =(byte) 3;
        // Frequency is split low byte first: 800 gives 800%256=32 and (800-32)/256=3, so the
        // record is {id, 3, 32, 3}. The byte casts keep only the low 8 bits, so values of 65536
        // and above lose their upper part.
        if(freq>255){
            int freqLow=freq%256;
            int freqHigh=(freq-freqLow)/256;
            b[2] =(byte) freqLow;       b[3] =(byte) freqHigh;
        }else{
            b[2] =(byte) freq;       b[3] =(byte) 0;
        }


        return  b;
    }

    //设置亮度
    public byte[] setBrig(int id,int brig){
        byte[] b = new byte[3];
        b[0] =(byte) id;
        b[1] =(byte) 2;
        // The cast keeps the low 8 bits: 100 stays 100, and 200 is stored as the byte -56.
        b[2] =(byte) brig;

        return  b;
    }




    //拼接数据  [数据长度+1] [命令字] [数据] [校验和]
    private byte[] dataDispose(byte command, byte[] payload) {
        byte[] b=new byte[payload.length+3];
        // The length byte counts the command plus the payload, not itself or the checksum.
        b[0]=(byte)(payload.length+1);
        b[1]=command;
        System.arraycopy(payload,0,b,2,payload.length);
        // The checksum is computed last, once the command and payload are in place, and only its
        // low 8 bits are stored.
        b[b.length-1]=(byte)getChecksum(b);

        return b;
    }
    //校验和（不含首字节和末位校验字节）
    private int getChecksum(byte[] t){
        int sum=0;
        // The loop runs length-2 times over indices 1 to length-2, which are the command and
        // payload bytes; in a 5-byte frame these are indices 1, 2 and 3.
        for(int i=0;i<t.length-2;i++){
            sum+= Tools.byte2Int(t[i+1]);
        }
        return sum;
    }
}
