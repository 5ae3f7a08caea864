// Stand-in for zxing-lite 1.x (com.king.zxing): the result extra's name.
package com.king.zxing;

public final class Intents {
    private Intents() {
    }

    public static final class Scan {
        public static final String RESULT = "SCAN_RESULT";

        private Scan() {
        }
    }
}
