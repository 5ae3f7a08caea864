/*
 * Builds outgoing frames and writes them to the connected device through FastBle. Both send and
 * sendData wrap the payload with a leading byte and a trailing one-byte checksum. They write to
 * the service and write characteristic that FastBleManager discovered, so they rely on that static
 * state already being filled. Write results go to the registered BleSendListener, tagged with the
 * current status value.
 */
package com.branelio.device_moxibustion01.widget.manager;

import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.branelio.device_moxibustion01.widget.bean.SendState;
import com.branelio.device_moxibustion01.widget.listener.BleSendListener;
import com.branelio.module_widget.common.Tools;

public class BlePacketManager {
    private BleSendListener bleSendListener;
    /**
     * Caller-chosen tag passed back with each write result; it is -1 until setStatus is called.
     * The callbacks read the field when they fire, so changing it before an earlier write
     * completes changes the tag that write reports.
     */
    private int status = -1;

    public void setBleSendListener(BleSendListener bleSendListener) {
        this.bleSendListener = bleSendListener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 组包：长度 + 数据 + 校验和
     * @param data 待发送的数据
     * @return 数据帧
     */
    private byte[] blePacket(byte[] data){
        // The frame is one length byte, then the payload, then the checksum, so it is two bytes
        // longer than the payload. The length is held in one byte, so only payloads up to 255
        // bytes give a first byte that BleTools.checkData reads back as the true length. Example:
        // {0x10, 0x20} becomes {0x02, 0x10, 0x20, 0x30}.
        byte[] dst = new byte[data.length + 2];
        dst[0] = (byte) data.length;
        int checksum = 0;
        int i = 0;
        for (int i1 = data.length; i < i1; i++) {
            checksum += Tools.byte2Int(data[i]);
            dst[i + 1] = data[i];
        }
        // The checksum is the sum of the payload bytes only, excluding the length byte, taken
        // modulo 256.
        dst[dst.length - 1] = (byte) (checksum % 256);
        return dst;
    }

    /**
     * 组包：帧头0xAA + 数据 + 校验和
     * @param data 待发送的数据
     * @return 数据帧
     */
    private byte[] bleDataPacket(byte[] data){
        // Same layout and checksum as blePacket, but the first byte is the fixed header 0xAA
        // instead of the length. A receiver therefore cannot take the payload size from the first
        // byte of these frames.
        byte[] dst = new byte[data.length + 2];
        dst[0] = (byte) 0XAA;
        int checksum = 0;
        int i = 0;
        for (int i1 = data.length; i < i1; i++) {
            checksum += Tools.byte2Int(data[i]);
            dst[i + 1] = data[i];
        }
        dst[dst.length - 1] = (byte) (checksum % 256);
        return dst;
    }

    public void send(byte[] data){
        // If no device, service or write characteristic has been discovered yet, the call does
        // nothing and no listener is notified.
        if (FastBleManager.bleDevice != null &&
                FastBleManager.uuidService != null &&
                FastBleManager.writeUuidChara != null){
            byte[] packet = blePacket(data);
            Log.i("send-packet",Tools.byteToHex(packet));
            // The write runs asynchronously and its result arrives in one of the callbacks below;
            // the listener is optional.
            BleManager.getInstance().write(
                    FastBleManager.bleDevice,
                    FastBleManager.uuidService.toString(),
                    FastBleManager.writeUuidChara.toString(),
                    packet,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            if (bleSendListener != null){
                                bleSendListener.sendState(status,SendState.SEND_SUCCESS);
                            }
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            if (bleSendListener != null){
                                bleSendListener.sendState(status,SendState.SEND_DATA_ERROR);
                            }
                        }
                    }
            );
        }
    }

    public void sendData(byte[] data){
        // Same flow as send except for the 0xAA framing.
        if (FastBleManager.bleDevice != null &&
                FastBleManager.uuidService != null &&
                FastBleManager.writeUuidChara != null){
            byte[] packet = bleDataPacket(data);
            Log.i("send-packet",Tools.byteToHex(packet));
            BleManager.getInstance().write(
                    FastBleManager.bleDevice,
                    FastBleManager.uuidService.toString(),
                    FastBleManager.writeUuidChara.toString(),
                    packet,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            if (bleSendListener != null){
                                bleSendListener.sendState(status,SendState.SEND_SUCCESS);
                            }
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            if (bleSendListener != null){
                                bleSendListener.sendState(status,SendState.SEND_DATA_ERROR);
                            }
                        }
                    }
            );
        }
    }
}
