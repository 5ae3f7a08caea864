/*
 * Validates a length-prefixed frame as produced by BlePacketManager.blePacket. The first byte must
 * equal the total length minus two, and the last byte must equal the modulo-256 sum of the bytes
 * between them.
 */
package com.branelio.device_moxibustion01.widget.manager;

import com.branelio.module_widget.common.Tools;

public class BleTools {

    public static boolean checkData(byte[] data) {
        // An empty array throws here, because data[0] is read before any length check. Example:
        // {0x01, 0x04, 0x04} has len 1 and length 3, and its checksum of 4 matches, so it passes.
        int len = Tools.byte2Int(data[0]);
        if (data.length != len + 2){
            return false;
        }
        int checksum = 0;
        for (int i = 0; i < data.length - 2; i++) {
            checksum += Tools.byte2Int(data[i + 1]);
        }
        checksum = checksum % 256;
        if (Tools.byte2Int(data[data.length - 1]) != checksum){
            return false;
        }
        return true;
    }

}
