// Stand-in for the BLE smart switch "HXBSwitch01" (no package serves it), under Robolectric's Bluetooth shadows.
package standin.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * The smart power switch: service ae00, write ae01, notify ae04 (Switch01Dispose matches these
 * parts). It takes the on/off command packets, answers each with its state feedback packet, and
 * answers the 01 01 01 query with 0x13 and its state (0 off), as Switch01Dispose parses them.
 */
public class Switch01Product extends BleProduct {

    static final String ON = "0D5A09080700350000000000690D1D";
    static final String OFF = "0D5A090807003600000000006A0D1F";
    static final String STATE_ON = "0D5A090807003700000000006B0D21";
    static final String STATE_OFF = "0D5A09080700380000000000640D1B";

    private final BluetoothGattCharacteristic notify;
    private boolean on;

    public Switch01Product(String mac) {
        super("HXBSwitch01", mac);
        BluetoothGattService s = service(uuid16("ae00"));
        writable(s, uuid16("ae01"));
        notify = notifying(s, uuid16("ae04"));
        advertise();
    }

    public boolean isOn() {
        return on;
    }

    /** The switch's own button. */
    public void press() {
        on = !on;
        send(notify, new byte[]{0x13, (byte) (on ? 1 : 0)});
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic ch, byte[] value) {
        String packet = hex(value);
        if (packet.equals("010101")) {
            send(notify, new byte[]{0x13, (byte) (on ? 1 : 0)});
        } else if (packet.equals(ON) || packet.equals(OFF)) {
            on = packet.equals(ON);
            send(notify, fromHex(on ? STATE_ON : STATE_OFF));
        }
    }

    static byte[] fromHex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
