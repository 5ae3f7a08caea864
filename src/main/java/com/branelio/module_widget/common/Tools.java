package com.branelio.module_widget.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Tools {

    /**
     * 获取statusbar的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the system dimension by name; if it is not found the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getSPValue(Context context, String key) {
        // Both getter and setter use the same private preferences file, so keys are shared between
        // them.
        SharedPreferences prefs = context.getSharedPreferences("checkout_ble", Context.MODE_PRIVATE);
        // A missing key gives null.
        String value = prefs.getString(key, null);
        return value;
    }

    public static void setSPValue(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("checkout_ble", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes in the background, so the value is readable at once in memory but may not
        // be on disk yet.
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
        // getDefaultAdapter returns null on devices without Bluetooth.
        return bluetoothAdapter.isEnabled();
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
        // Needs four bytes from offset; for bytes 01 02 03 04, flag 0 gives 0x04030201 and any
        // other flag 0x01020304.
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
        // Masking drops sign extension, so byte -1 becomes "ff" and 5 is padded to "05".
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static int byte2Int(byte b){
        int i = (int)b;
        // Negative bytes map to 128 to 255, for example -1 becomes 255.
        return i < 0 ? i & 0xFF : i;
    }
}
