/*
 * Drives one BLE light through the FastBle library: it finds the service and characteristic UUIDs
 * on the connected GATT, subscribes to notifications, and writes command frames. A manager is made
 * with Builder and given listeners through the chained setters. readGattService must run before
 * any write or notify, since each public writer first checks that the service and write UUIDs were
 * found. Each write reports progress as SendState values to the listener for that kind of write,
 * while incoming notification data goes to the DeviceNotifyListener. Pattern sending is a chain of
 * writes, each started from the success callback of the one before.
 */
package com.quaterex.device_ble_colorlight01.widget.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.branelio.module_widget.common.Tools;

import java.util.UUID;

public class BleDeviceManager {

    /**
     * Set only by Builder; every write and notify call targets this device.
     */
    private BleDevice bleDevice;

    /**
     * Filled by readGattService from the discovered GATT and null until then, which the writers
     * report as DEVICE_NO_SERVICE when it or writeUuidChara is missing.
     */
    private UUID uuidService;
    private UUID readUuidChara;
    private UUID writeUuidChara;
    private UUID indicateUuidChara;
    private UUID notifyUuidChara;
    private DeviceNotifyListener notifyListener;
    private BleSendListener closeListener;
    /**
     * Index of the next pattern array to write, shared by sendPatternStart, sendPatterns and their
     * write callbacks, and reset at each start.
     */
    int count = 0;


    /**
     * 读取蓝牙服务，获取蓝牙服务对象
     */
    public void readGattService() {
        // Without a device, or while the library holds no GATT for it, the method returns without
        // touching the stored UUIDs and without registering notifications.
        if (bleDevice != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);//获取BluetoothGatt对象
            if (gatt == null) {
                return;
            }
            // Every service is scanned: the service UUID kept is the last one whose text contains
            // the fragment, and characteristics are matched by substring across all services, so a
            // later match overwrites an earlier one.
            for (BluetoothGattService service : gatt.getServices()) {//获取服务列表
                UUID uuid_service = service.getUuid();
                if (uuid_service.toString().contains("ae00")) {
                    uuidService = uuid_service;
                }
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {//获取该服务下属特征值列表
                    UUID uuid_chara = characteristic.getUuid();//特征值
                    if (uuid_chara.toString().contains("ae10")) {
                        readUuidChara = uuid_chara;
                    }
                    if (uuid_chara.toString().contains("ae01")) {
                        writeUuidChara = uuid_chara;
                    }
                    if (uuid_chara.toString().contains("ae02")) {
                        notifyUuidChara = uuid_chara;
                    }
                    if (uuid_chara.toString().contains("00000000")) {
                        indicateUuidChara = uuid_chara;
                    }
                }
            }
            // Notification registration follows at once, so it only takes effect if the notify
            // characteristic was found in this scan.
            notifyServiceRegister();
        }
    }

    /**
     * 注册监听蓝牙通知
     */
    public void notifyServiceRegister() {
        // If any of the three is missing, nothing is registered and no listener callback fires.
        if (uuidService != null && notifyUuidChara != null && bleDevice != null) {
            BleManager.getInstance()
                    .notify(bleDevice,
                            uuidService.toString(),
                            notifyUuidChara.toString(),
                            new BleNotifyCallback() {

                                // Each callback forwards to notifyListener only when one is set.
                                @Override
                                public void onNotifySuccess() {
                                    if (notifyListener != null) {
                                        notifyListener.onNotifySuccess();
                                    }
                                }

                                @Override
                                public void onNotifyFailure(BleException exception) {
                                    if (notifyListener != null) {
                                        notifyListener.onNotifyFailure(exception);
                                    }
                                }

                                @Override
                                public void onCharacteristicChanged(byte[] data) {
                                    if (notifyListener != null) {
                                        notifyListener.onCharacteristicChanged(data);
                                    }
                                }
                            });
        }
    }

    /**
     * 设置蓝牙通知监听
     * @param t
     */
    public void setNotifyListener(DeviceNotifyListener t) {
        // The field is read when each callback runs, so a listener set after notifyServiceRegister
        // still receives later events.
        notifyListener = t;
    }

    /**
     * 取消蓝牙通知监听
     * @return
     */
    public boolean cancelNotifyListener() {
        if (bleDevice != null && uuidService != null && notifyUuidChara != null) {
            // Needs readGattService to have filled both UUIDs; otherwise false is returned.
            return BleManager.getInstance().stopNotify(bleDevice, uuidService.toString(), notifyUuidChara.toString());
        } else {
            return false;
        }
    }

    /**
     * 实例化该建造器
     * @param bleDevice
     * @return
     */
    public static BleDeviceManager Builder(BleDevice bleDevice) {
        // Builder is the only place bleDevice is set, so a manager created with the plain
        // constructor reports DEVICE_NO_CONNECT on every write.
        BleDeviceManager builder = new BleDeviceManager();
        builder.bleDevice = bleDevice;
        return builder;
    }

    private BleSendListener readListener;

    /**
     * 设置读取数据状态监听
     * @param t
     * @return
     */
    public BleDeviceManager readListener(BleSendListener t) {
        // Each listener setter returns this so calls can be chained after Builder.
        readListener = t;
        return this;
    }

    private BleSendListener onOffListener;

    /**
     * 设置开机关机数据状态监听
     * @param t
     * @return
     */
    public BleDeviceManager onOffListener(BleSendListener t) {
        onOffListener = t;
        return this;
    }


    /**
     * 设置休眠时间数据状态监听
     * @param t
     * @return
     */
    public BleDeviceManager closeListener(BleSendListener t) {
        closeListener = t;
        return this;
    }

    private BleSendListener sendListener;

    public BleDeviceManager sendListener(BleSendListener t) {
        sendListener = t;
        return this;
    }

    /**
     * 读取蓝牙数据
     */
    public void readDataBle() {
        // Checks run in this order and only the first failing one is reported: no device, then
        // missing service or write characteristic.
        if (bleDevice == null) {
            if (readListener != null) {
                readListener.sendState(SendState.DEVICE_NO_CONNECT);
            }
            return;
        }
        if (uuidService == null || writeUuidChara == null) {
            if (readListener != null) {
                readListener.sendState(SendState.DEVICE_NO_SERVICE);
            }
            return;
        }
        // SEND_START is reported before the write is queued; SEND_SUCCESS or SEND_DATA_ERROR
        // follows from the callback.
        if (readListener != null) {
            readListener.sendState(SendState.SEND_START);
        }
        // A fixed four-byte frame, sent over the write characteristic rather than the one stored
        // in readUuidChara.
        byte[] params = new byte[]{0x02, 0x03, 0x01, 0x04};
        BleManager.getInstance()
                .write(bleDevice,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        params,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                if (readListener != null) {
                                    readListener.sendState(SendState.SEND_SUCCESS);
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                if (readListener != null) {
                                    readListener.sendState(SendState.SEND_DATA_ERROR);
                                }
                            }
                        });
    }

    /**
     * 发送图案数据
     * @param bytes
     */
    public void send(final byte[]... bytes) {
        // Each array becomes one frame in sendPatterns; at least one array is needed because the
        // start frame reads params[0][0].
        sendPatternStart(bytes);
    }

    /**
     * 写入休眠时间
     * @param datas
     */
    public void writeCloseLightBle(final byte[] datas) {
        // Same checks and state order as readDataBle, but the caller's bytes are written as given
        // and states go to closeListener.
        if (bleDevice == null) {
            if (closeListener != null) {
                closeListener.sendState(SendState.DEVICE_NO_CONNECT);
            }
            return;
        }
        if (uuidService == null || writeUuidChara == null) {
            if (closeListener != null) {
                closeListener.sendState(SendState.DEVICE_NO_SERVICE);
            }
            return;
        }
        if (closeListener != null) {
            closeListener.sendState(SendState.SEND_START);
        }
        BleManager.getInstance()
                .write(bleDevice,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        datas,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                if (closeListener != null) {
                                    closeListener.sendState(SendState.SEND_SUCCESS);
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                if (closeListener != null) {
                                    closeListener.sendState(SendState.SEND_DATA_ERROR);
                                }
                            }
                        });
    }

    /**
     * 写入蓝牙开关机
     * @param datas
     */
    public void writeOnOffBle(final byte[] datas) {
        // Same checks and state order as readDataBle, with the caller's bytes written as given and
        // states sent to onOffListener.
        if (bleDevice == null) {
            if (onOffListener != null) {
                onOffListener.sendState(SendState.DEVICE_NO_CONNECT);
            }
            return;
        }
        if (uuidService == null || writeUuidChara == null) {
            if (onOffListener != null) {
                onOffListener.sendState(SendState.DEVICE_NO_SERVICE);
            }
            return;
        }
        if (onOffListener != null) {
            onOffListener.sendState(SendState.SEND_START);
        }
        BleManager.getInstance()
                .write(bleDevice,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        datas,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                if (onOffListener != null) {
                                    onOffListener.sendState(SendState.SEND_SUCCESS);
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                if (onOffListener != null) {
                                    onOffListener.sendState(SendState.SEND_DATA_ERROR);
                                }
                            }
                        });
    }

    /**
     * 开始写入图案数据
     * @param params
     */
    private void sendPatternStart(byte[]... params) {
        if (bleDevice == null) {
            if (sendListener != null) {
                sendListener.sendState(SendState.DEVICE_NO_CONNECT);
            }
            return;
        }
        // Like the other writers, both the service and the write characteristic must be found.
        if (uuidService == null || writeUuidChara == null) {
            if (sendListener != null) {
                sendListener.sendState(SendState.DEVICE_NO_SERVICE);
            }
            return;
        }
        // Start frame: bytes 1 to 4 are summed modulo 256 into byte 5, with byte 4 as 0x00 here
        // and 0xFF in the closing frame of sendPatternSend.
        byte[] data = new byte[6];
        data[0] = 0x04;
        data[1] = 0x02;
        data[2] = 0x01;
        data[3] = params[0][0];
        data[4] = (byte) 0x00;
        // For a first byte of 0x05 the check is 2 + 1 + 5 + 0 = 8.
        data[5] = (byte) ((Tools.byte2Int(data[1]) + Tools.byte2Int(data[2]) + Tools.byte2Int(data[3]) + Tools.byte2Int(data[4])) % 256);
        // Resetting the shared index makes sendPatterns begin at params[0] once this frame is
        // written.
        count = 0;
        if (sendListener != null) {
            sendListener.sendState(SendState.SEND_START);
        }
        BleManager.getInstance()
                .write(bleDevice,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        data,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                // Pattern frames go out only after the start frame succeeds; on
                                // failure SEND_START_ERROR is reported and nothing else is sent.
                                sendPatterns(params);
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                if (sendListener != null) {
                                    sendListener.sendState(SendState.SEND_START_ERROR);
                                }
                            }
                        });
    }

    /**
     * 写入图案数据
     * @param params
     */
    private void sendPatterns(final byte[]... params) {
        // Writes params[count] and, from its success callback, advances count and calls itself
        // again, so frames go out one at a time in array order.
        if (count < params.length) {
            final byte[] bytes = params[count];
            // The first byte of the array being written is kept; after the last array this is the
            // value passed to sendPatternSend.
            int pattern = Tools.byte2Int(bytes[0]);
            // The second byte selects the frame layout and is also copied into the frame; type 1
            // reads six bytes of the array, type 2 three and type 3 four.
            byte type = params[count][1];
            // The one-byte array marks that no layout matched; only types 1, 2 and 3 build a
            // frame.
            byte[] data = new byte[1];
            if (type == (byte) 0x01) {
                data = new byte[10];
                data[0] = 0x08;
                data[1] = 0x02;
                data[2] = 0x01;
                data[3] = params[count][0];
                data[4] = params[count][1];
                data[5] = params[count][2];
                data[6] = params[count][3];
                data[7] = params[count][4];
                data[8] = params[count][5];
                int checkCode = 0;
                // The check byte is the sum of every byte after the first and before the last,
                // modulo 256; the leading byte is left out.
                for (int i = 1; i < data.length - 1; i++) {
                    checkCode += Tools.byte2Int(data[i]);
                }
                data[9] = (byte) ((byte) (checkCode % 256));
            } else if (type == (byte) 0x02) {
                data = new byte[7];
                data[0] = 0x05;
                data[1] = 0x02;
                data[2] = 0x01;
                data[3] = params[count][0];
                data[4] = params[count][1];
                data[5] = params[count][2];
                int checkCode = 0;
                for (int i = 1; i < data.length - 1; i++) {
                    checkCode += Tools.byte2Int(data[i]);
                }
                // For array {3, 2, 10} the sum is 2 + 1 + 3 + 2 + 10 = 18, so the check byte is
                // 18.
                data[6] = (byte) ((byte) (checkCode % 256));
            } else if (type == (byte) 0x03) {
                data = new byte[8];
                data[0] = 0x06;
                data[1] = 0x02;
                data[2] = 0x01;
                data[3] = params[count][0];
                data[4] = params[count][1];
                data[5] = params[count][2];
                data[6] = params[count][3];
                int checkCode = 0;
                for (int i = 1; i < data.length - 1; i++) {
                    checkCode += Tools.byte2Int(data[i]);
                }
                data[7] = (byte) ((byte) (checkCode % 256));
            }
            // Only a frame built by one of the three layouts is written.
            if (data.length != 1) {
                BleManager.getInstance()
                        .write(bleDevice,
                                uuidService.toString(),
                                writeUuidChara.toString(),
                                data,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        // count advances only after a successful write; a failure
                                        // reports SEND_DATA_ERROR and ends the chain.
                                        count += 1;
                                        if (count >= params.length) {
                                            sendPatternSend(pattern);
                                        } else {
                                            sendPatterns(params);
                                        }
                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {
                                        if (sendListener != null) {
                                            sendListener.sendState(SendState.SEND_DATA_ERROR);
                                        }
                                    }
                                });
            }
        }
    }

    /**
     * 完成图案数据
     */
    private void sendPatternSend(final int pattern) {
        // Closing frame with the same layout and checksum as the start frame but 0xFF in byte 4;
        // SEND_SUCCESS for the whole sequence is reported only here. For pattern 5 the check byte
        // is 7.
        byte[] data = new byte[6];
        data[0] = 0x04;
        data[1] = 0x02;
        data[2] = 0x01;
        // The cast keeps only the low eight bits of pattern.
        data[3] = (byte) pattern;
        data[4] = (byte) 0xFF;
        data[5] = (byte) ((Tools.byte2Int(data[1]) + Tools.byte2Int(data[2]) + Tools.byte2Int(data[3]) + Tools.byte2Int(data[4])) % 256);
        BleManager.getInstance()
                .write(bleDevice,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        data,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                /* 显示写入返回的字节 */
                                StringBuilder response = new StringBuilder();
                                // Logs the bytes just written as a bracketed, comma-separated
                                // list.
                                response.append("[");
                                for (int i = 0; i < justWrite.length; i++) {
                                    response.append(Tools.byte2Int(justWrite[i]));
                                    if (i != justWrite.length - 1) {
                                        response.append(",");
                                    }
                                }
                                response.append("]");
                                Log.i("sendDataSuccess", response.toString());
                                if (sendListener != null) {
                                    sendListener.sendState(SendState.SEND_SUCCESS);
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                if (sendListener != null) {
                                    sendListener.sendState(SendState.SEND_END_ERROR);
                                }
                            }
                        });
    }


    /**
     * Receives each SendState a writer reports: SEND_START, then one success or error state per
     * call, or a single early connection or service state.
     */
    public interface BleSendListener {
        public void sendState(SendState state);
    }

    /**
     * Each state carries a numeric code from getValue; codes do not follow declaration order,
     * SEND_START being 10 while the others run 0 to 5.
     */
    public enum SendState {
        SEND_SUCCESS(0), SEND_START(10), DEVICE_NO_CONNECT(1), DEVICE_NO_SERVICE(2), SEND_START_ERROR(3), SEND_DATA_ERROR(4), SEND_END_ERROR(5) ,;

        SendState(int v) {
            this.value = v;
        }

        int value;

        public int getValue() {
            return this.value;
        }
    }
}
