/*
 * Gathers static Android helpers with no state of their own: status bar height and icon colour,
 * and a private preference file named checkout_ble that also stores the login token. It also
 * checks Bluetooth, location and Wi-Fi, shows toasts, converts dp to pixels, converts between
 * bytes, ints and hex text, tests server reachability and installs an APK. getToken and setToken
 * use the same preference key, so getToken returns whatever setToken last stored.
 */
package com.branelio.module_widget.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;

public class Tools {

    /**
     * 获取statusbar的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The height is looked up by name among the framework's dimen resources; when no such
        // resource exists the id is 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getSPValue(Context context, String key) {
        // Both preference helpers open the same private file, so a key written by setSPValue is
        // read back here; a missing key yields null.
        SharedPreferences prefs = context.getSharedPreferences("checkout_ble", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        return value;
    }

    public static void setSPValue(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("checkout_ble", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a following
        // getSPValue already sees the new value.
        editor.apply();
    }

    /**
     * The stored login ("loginToken", a LoginResult in JSON); null when nobody is signed in.
     */
    public static String getToken(Context context) {
        return getSPValue(context, "loginToken");
    }

    /**
     * Replaces the stored login; null signs the user out, so the splash asks for login again.
     */
    public static void setToken(Context context, String loginToken) {
        setSPValue(context, "loginToken", loginToken);
    }

    public static boolean isBluetoothEnable(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void showToast(Context context,String msg){
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setText(msg);
        toast.show();
    }

    /**
     * 四个字节转int
     * @param flag 0,小端模式，其他,大端模式
     */
    public static int bytesToInt(int flag, byte[] src, int offset) {
        int offset0 = offset + 0;
        int offset1 = offset + 1;
        int offset2 = offset + 2;
        int offset3 = offset + 3;
        int value = 0;
        // Each byte is masked with 0xFF before shifting so that negative bytes do not sign-extend.
        // Bytes 01 02 03 04 give 0x04030201 with flag 0 and 0x01020304 otherwise. Four bytes must
        // exist from offset onward.
        if(flag==0){
            value = (0xFF & src[offset0])
                    | ((0xFF & src[offset1]) << 8)
                    | ((0xFF & src[offset2]) << 16)
                    | ((0xFF & src[offset3]) << 24);
        }else{
            value = ((0xFF & src[offset0]) << 24)
                    |((0xFF & src[offset1]) << 16)
                    |((0xFF & src[offset2]) << 8)
                    | (0xFF & src[offset3]);
        }
        return value;
    }

    /**
     * 字节转十六进制
     * @param b 需要进行转换的byte字节
     * @return  转换后的Hex字符串
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        // toHexString drops leading zeros and uses lowercase, so 0x0A gives "a", which is then
        // padded to "0a".
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static int byte2Int(byte b){
        int i = b;
        // A negative byte is masked to its unsigned value, so -1 becomes 255.
        return i < 0 ? i & 0xFF : i;
    }

    /**
     * 字节数组转十六进制，两位一字节，无分隔
     */
    public static String byteToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(byteToHex(b));
        }
        return hex.toString();
    }

    /**
     * 十六进制字符串转字节数组，两位一字节
     */
    public static byte[] hexToByte(String hex) {
        // Each pair of characters is parsed in base 16, so "0a1b" gives {10, 27}. With an odd
        // length, the integer division drops the last character.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * int转四个字节，大端模式：0xAARRGGBB 得到 AA RR GG BB
     */
    public static byte[] intToByteArray(int value) {
        // Each cast keeps the low eight bits of its shift, so 0x01020304 gives the bytes 01 02 03
        // 04.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * int转四个字节
     * @param flag 0,小端模式，其他,大端模式 (as bytesToInt)
     */
    public static byte[] intToByteArray(int flag, int value) {
        byte[] bytes = intToByteArray(value);
        // Flag 0 reverses the big-endian bytes, giving 04 03 02 01 for 0x01020304; bytesToInt with
        // the same flag turns them back into the int.
        return flag == 0 ? new byte[]{bytes[3], bytes[2], bytes[1], bytes[0]} : bytes;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 定位服务（GPS或网络）是否打开
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 当前连接的WiFi名称，不带引号
     */
    public static String getWIFISSID(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID comes back wrapped in double quotes, which are stripped here.
        return manager.getConnectionInfo().getSSID().replace("\"", "");
    }

    /**
     * 状态栏图标深色(true)或浅色(false)
     */
    public static void changStatusIconColor(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag is changed; any other visibility flags already set on the
        // decor view are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Whether the server answers; the address is replaced by the host of the "xin.server" setting
     * when it is set, as every request is.
     */
    public static boolean isAvailableByPing(String ip) {
        String server = System.getProperty("xin.server");
        try {
            // Reachability is tested with a 3000 ms timeout. A failed lookup or a network error
            // arrives as an IOException and counts as unreachable.
            return InetAddress.getByName(server != null ? URI.create(server).getHost() : ip).isReachable(3000);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装下载的APK，经由应用的 FileProvider（authority 为包名 + ".fileprovider"）
     */
    public static void install(Context context, File apk, String packageName) {
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read-URI grant lets the installer open the file through the provider, and NEW_TASK
        // allows starting the activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
