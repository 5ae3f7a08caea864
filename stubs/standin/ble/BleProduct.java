// Stand-in for the BLE products (no package serves them): one product's radio side under Robolectric's Bluetooth shadows.
package standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A product in range of the phone: it advertises its name, accepts a GATT connection, offers the
 * services and characteristics a subclass declares, keeps every packet written to it and answers
 * through {@link #onWrite} on its notify characteristic. Everything happens on the main looper.
 * A subclass declares its services in its constructor ({@link #service}, {@link #writable},
 * {@link #notifying}) and then calls {@link #advertise()}.
 */
public abstract class BleProduct {

    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Products of the running app (one Robolectric application), so Bluetooth off drops their links. */
    private static final List<BleProduct> IN_RANGE = new ArrayList<>();

    public final String name;
    public final String mac;
    protected final BluetoothDevice device;
    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<byte[]> written = new ArrayList<>();
    private BluetoothGatt gatt;
    private boolean accepting = true;

    protected BleProduct(String name, String mac) {
        this.name = name;
        this.mac = mac.toUpperCase(Locale.US);
        this.app = RuntimeEnvironment.getApplication();
        this.device = adapter().getRemoteDevice(this.mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        synchronized (IN_RANGE) {
            IN_RANGE.removeIf(p -> p.app != app);
            IN_RANGE.add(this);
        }
    }

    public static BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }

    /**
     * The phone's Bluetooth switched on or off, as the system does it: the adapter's state, the
     * ACTION_STATE_CHANGED broadcast, and (when off) every link dropped.
     */
    public static void bluetooth(boolean on) {
        BluetoothAdapter adapter = adapter();
        int before = adapter.isEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        shadowOf(adapter).setEnabled(on);
        if (!on) {
            List<BleProduct> products;
            synchronized (IN_RANGE) {
                products = new ArrayList<>(IN_RANGE);
            }
            for (BleProduct p : products) {
                if (p.app == RuntimeEnvironment.getApplication()) {
                    p.dropLink();
                }
            }
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, before);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- declaring the GATT table

    protected BluetoothGattService service(UUID uuid) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(s);
        return s;
    }

    protected BluetoothGattCharacteristic writable(BluetoothGattService s, UUID uuid) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        s.addCharacteristic(ch);
        return ch;
    }

    protected BluetoothGattCharacteristic notifying(BluetoothGattService s, UUID uuid) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        ch.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(ch);
        return ch;
    }

    /** "0000ae01-0000-1000-8000-00805f9b34fb" from "ae01": the Bluetooth base UUID. */
    protected static UUID uuid16(String hex4) {
        return UUID.fromString("0000" + hex4 + "-0000-1000-8000-00805f9b34fb");
    }

    // ---------------------------------------------------------------- radio

    /** Seen by scans from now on, and by the scans running now. */
    public void advertise() {
        // RSSI is fixed at -50 and the timestamp at 0; a real product's signal strength changes
        // with distance.
        ScanResult result = new ScanResult(device, scanRecord(), -50, 0);
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback cb : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private ScanRecord scanRecord() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + n.length];
        adv[0] = 2;
        adv[1] = 0x01;                  // flags
        adv[2] = 0x06;                  // LE general discoverable, no BR/EDR
        adv[3] = (byte) (n.length + 1);
        adv[4] = 0x09;                  // complete local name
        System.arraycopy(n, 0, adv, 5, n.length);
        return ScanRecord.parseFromBytes(adv);
    }

    /** Whether it answers connection attempts (a product out of reach doesn't). */
    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    /** connectGatt on this product's device: offer the table, wrap the app's callback, answer. */
    private void accept(final BluetoothGatt g) {
        final ShadowBluetoothGatt sg = shadowOf(g);
        for (BluetoothGattService s : services) {
            sg.addDiscoverableService(s);
            for (BluetoothGattCharacteristic ch : s.getCharacteristics()) {
                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    sg.allowCharacteristicNotification(ch);
                }
            }
        }
        sg.setGattCallback(new Link(sg.getGattCallback()));
        if (!accepting) {
            return;
        }
        main.post(() -> {
            gatt = g;
            onConnected();
            sg.notifyConnection(mac);
        });
    }

    public boolean isLinked() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The product goes out of reach (or is switched off): the link drops from its side. */
    public void dropLink() {
        if (isLinked()) {
            shadowOf(gatt).notifyDisconnection(mac);
        }
    }

    // ---------------------------------------------------------------- traffic

    /** Every packet written to the product, in order. */
    public List<byte[]> written() {
        return written;
    }

    /** The written packets as upper-case hex. */
    public List<String> writtenHex() {
        List<String> list = new ArrayList<>();
        for (byte[] b : written) {
            list.add(hex(b));
        }
        return list;
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Sends value on the characteristic (which must be one of {@link #notifying}) while linked. */
    protected void send(BluetoothGattCharacteristic ch, byte[] value) {
        // Notifies whether or not the app has enabled them in the CCC descriptor; a Bluetooth GATT
        // server sends notifications only after the client turns them on there.
        if (isLinked()) {
            BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
            ch.setValue(value);
            cb.onCharacteristicChanged(gatt, ch, value.clone());
        }
    }

    /** A link came up (before the app hears of it). */
    protected void onConnected() {
    }

    /** A packet the app wrote on characteristic ch; answers go through {@link #send}. */
    protected abstract void onWrite(BluetoothGattCharacteristic ch, byte[] value);

    /** The app's callback, with the product listening on writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic ch, int status) {
            final byte[] value = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            written.add(value);
            app.onCharacteristicWrite(g, ch, status);
            main.post(() -> onWrite(ch, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
