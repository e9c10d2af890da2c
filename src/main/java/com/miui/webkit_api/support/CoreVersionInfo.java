/*
 * Exposes a packed int version, or as text its two 16-bit halves joined by a dot: 0x00010002 gives
 * "1.2".
 */
package com.miui.webkit_api.support;

public class CoreVersionInfo {

    private static int sVersion = 0x00010002;

    public static int getCoreIntVersion() {
        return sVersion;
    }

    public static String getCoreVersion() {
        return Integer.toString((sVersion >> 16) & 0xffff) + "." + Integer.toString(sVersion & 0xffff);
    }

}
