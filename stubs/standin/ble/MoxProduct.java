// Stand-in for the moxibustion product "HXBlueTooth" (no package serves it), under Robolectric's Bluetooth shadows.
package standin.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;

/**
 * The moxibustion device: service ae00, write ae01, notify ae04 (Mox01DeviceDispose and
 * FastBleManager match these parts). Packets both ways are length + payload + checksum (sum of the
 * payload bytes mod 256), as BlePacketManager builds and BleTools checks them. It answers
 * 04 (read info) with 04, sign, its 8-byte id, auth state and its minutes (high byte first);
 * 02 (device auth: sign, id) and 03 (time auth: sign, id, minutes high byte first) for its own id
 * by taking the sign (and adding the minutes) and answering 02 or 03 with the sign; for another id
 * with 01, auth error (1 device, 2 time) and check error 2 (not this device).
 */
public class MoxProduct extends BleProduct {

    private final BluetoothGattCharacteristic notify;
    private final byte[] id;
    private int sign;
    private int authState;
    private int minutes;

    public MoxProduct(String mac, String idHex) {
        super("HXBlueTooth", mac);
        id = new byte[8];
        for (int i = 0; i < 8; i++) {
            id[i] = (byte) Integer.parseInt(idHex.substring(2 * i, 2 * i + 2), 16);
        }
        BluetoothGattService s = service(uuid16("ae00"));
        writable(s, uuid16("ae01"));
        notify = notifying(s, uuid16("ae04"));
        advertise();
    }

    /** Minutes of moxibustion time granted to the device. */
    public int minutes() {
        return minutes;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic ch, byte[] value) {
        int len = value.length == 0 ? -1 : value[0] & 0xFF;
        if (len < 1 || value.length != len + 2 || (sum(value, 1, len) & 0xFF) != (value[len + 1] & 0xFF)) {
            return;
        }
        int command = value[1];
        if (command == 0x04) {
            answer(0x04, sign, id[0], id[1], id[2], id[3], id[4], id[5], id[6], id[7], authState,
                    minutes >> 8, minutes);
        } else if ((command == 0x02 || command == 0x03) && len >= 10) {
            if (!Arrays.equals(id, Arrays.copyOfRange(value, 3, 11))) {
                answer(0x01, command == 0x02 ? 1 : 2, 2);
                return;
            }
            sign = value[2] & 0xFF;
            authState = 1;
            if (command == 0x03 && len == 12) {
                minutes += ((value[11] & 0xFF) << 8) | (value[12] & 0xFF);
            }
            answer(command, sign);
        }
    }

    private void answer(int... payload) {
        byte[] packet = new byte[payload.length + 2];
        packet[0] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            packet[i + 1] = (byte) payload[i];
        }
        packet[packet.length - 1] = (byte) sum(packet, 1, payload.length);
        send(notify, packet);
    }

    private static int sum(byte[] bytes, int from, int count) {
        int sum = 0;
        for (int i = from; i < from + count; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum % 256;
    }
}
