/*
 * Builds command payloads and hands them to its own BlePacketManager, which adds length and
 * checksum framing and writes them. The listener and status tag are passed straight through, so
 * setState should be called before a command for its result to carry that tag.
 */
package com.branelio.device_moxibustion01.widget.manager;

import com.branelio.device_moxibustion01.widget.listener.BleSendListener;
import com.branelio.module_widget.common.Tools;

public class DevicePacketManager {
    public final int READ_DEVICE_INFO = 1;
    BlePacketManager blePacketManager;

    public DevicePacketManager() {
        blePacketManager = new BlePacketManager();
    }

    public void setBleSendListener(BleSendListener bleSendListener) {
        blePacketManager.setBleSendListener(bleSendListener);
    }

    public void setState(int state){
        blePacketManager.setStatus(state);
    }

    public void deviceAuth(String uid1, int auth) {
        byte[] authData = Tools.hexToByte(uid1);
        // The payload is command 0x02, then the auth byte, then the bytes decoded from the uid1
        // hex string starting at offset 2. A uid longer than eight bytes makes arraycopy throw,
        // and a shorter one leaves trailing zeros.
        byte[] data = new byte[10];
        data[0] = 0X02;
        data[1] = (byte) auth;
        System.arraycopy(authData, 0, data, 2, authData.length);
        blePacketManager.send(data);
    }

    public void deviceAuthTime(String uid1, int auth, int time) {
        byte[] authData = Tools.hexToByte(uid1);
        byte[] data = new byte[12];
        data[0] = 0X03;
        data[1] = (byte) auth;
        System.arraycopy(authData, 0, data, 2, authData.length);
        // Elements 1 and 0 of the converted array go to positions 10 and 11, in that swapped
        // order. They follow command 0x03, the auth byte and up to eight uid bytes.
        byte[] timeData = Tools.intToByteArray(0, time);
        data[10] = timeData[1];
        data[11] = timeData[0];
        blePacketManager.send(data);
    }

    public void readDeviceInfo(){
        byte[] data = new byte[1];
        data[0] = 0X04;
        blePacketManager.send(data);
    }
}
