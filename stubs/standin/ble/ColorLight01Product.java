// Stand-in for the BLE colour light "HXB25190813_BLE" (no package serves it), under Robolectric's Bluetooth shadows.
package standin.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;

/**
 * The colour light: service ae00, write ae01, notify ae02 (the parts ColorLight01Activity's
 * BleDeviceManager and BleColorLight01Activity match). Frames are [length][command...][checksum],
 * the checksum the sum of the bytes between length and checksum, as LightSendTools builds them:
 * 03 01 01 00 02 off, 03 01 01 01 03 on (light 1, state); 04 02 01 p 00 starts and 04 02 01 p FF
 * ends pattern p, with 02 01 p 01 slot r g b (colour), 02 01 p 02 l (brightness), 02 01 p 03 lo hi
 * (frequency) between; 02 03 01 04 asks for the state, answered as 14-byte records 0C 03 01 on p count slot r g b l lo hi
 * checksum (one a colour slot of patterns 4 and 5, one for the others) in notifications of 20 bytes.
 */
public class ColorLight01Product extends BleProduct {

    private final BluetoothGattCharacteristic notify;
    private boolean on = true;
    private int pattern = 1;
    /** colours[pattern][slot] = r g b; slots 1..6 (pattern 6 keeps 255 - sunbeam, sunbeam, 0). */
    private final byte[][][] colours = new byte[7][7][];
    private final int[] luminance = new int[7];
    private final int[] frequency = new int[7];

    public ColorLight01Product(String name, String mac) {
        super(name, mac);
        BluetoothGattService s = service(uuid16("ae00"));
        writable(s, uuid16("ae01"));
        notify = notifying(s, uuid16("ae02"));
        for (int p = 1; p <= 6; p++) {
            Arrays.fill(colours[p], new byte[]{(byte) 0xFF, 0x00, 0x00});
            luminance[p] = 100;
            frequency[p] = 1000;
        }
        advertise();
    }

    public ColorLight01Product(String mac) {
        this("HXB25190813_BLE", mac);
    }

    public boolean isOn() {
        return on;
    }

    public int pattern() {
        return pattern;
    }

    public String colour(int pattern, int slot) {
        return hex(colours[pattern][slot]);
    }

    public int luminance(int pattern) {
        return luminance[pattern];
    }

    public int frequency(int pattern) {
        return frequency[pattern];
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic ch, byte[] f) {
        int len = f.length == 0 ? -1 : f[0] & 0xFF;
        if (len + 2 != f.length || len < 1) {
            return;
        }
        int sum = 0;
        for (int i = 1; i <= len; i++) {
            sum += f[i] & 0xFF;
        }
        if ((sum & 0xFF) != (f[len + 1] & 0xFF)) {
            return;
        }
        int cmd = f[1] & 0xFF;
        if (cmd == 1 && len == 3) {
            on = f[3] != 0;
        } else if (cmd == 3 && len == 2) {
            report();
        } else if (cmd == 2 && len >= 4) {
            int p = f[3] & 0xFF;
            if (p < 1 || p > 6) {
                return;
            }
            int type = f[4] & 0xFF;
            if (len == 4 && type == 0xFF) {
                pattern = p;
            } else if (type == 1 && len == 8 && f[5] >= 1 && f[5] <= 6) {
                colours[p][f[5]] = Arrays.copyOfRange(f, 6, 9);
            } else if (type == 2 && len == 5) {
                luminance[p] = f[5] & 0xFF;
            } else if (type == 3 && len == 6) {
                frequency[p] = (f[5] & 0xFF) + (f[6] & 0xFF) * 256;
            }
        }
    }

    /** The state records for the current pattern, sent in 20-byte notifications. */
    private void report() {
        int count = pattern == 4 || pattern == 5 ? 6 : 1;
        byte[] all = new byte[count * 14];
        for (int i = 0; i < count; i++) {
            byte[] c = colours[pattern][i + 1];
            byte[] r = {0x0C, 0x03, 0x01, (byte) (on ? 1 : 0), (byte) pattern, (byte) count, (byte) (i + 1),
                    c[0], c[1], c[2], (byte) luminance[pattern], (byte) frequency[pattern], (byte) (frequency[pattern] >> 8), 0};
            int sum = 0;
            for (int k = 1; k <= 12; k++) {
                sum += r[k] & 0xFF;
            }
            r[13] = (byte) sum;
            System.arraycopy(r, 0, all, i * 14, 14);
        }
        for (int from = 0; from < all.length; from += 20) {
            send(notify, Arrays.copyOfRange(all, from, Math.min(all.length, from + 20)));
        }
    }
}
