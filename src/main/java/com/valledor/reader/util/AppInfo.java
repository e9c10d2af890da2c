package com.valledor.reader.util;

/**
 * Static helpers over DeviceInfo; nothing here is cached.
 */
public class AppInfo {

    // The app's channel from the manifest, so each channel has a push topic of its own.
    public static String getTopicSuffix() {
        return DeviceInfo.getChannel();
    }

    // Before sign-in, the device itself is the push account.
    public static String getDefaultAccount() {
        return DeviceInfo.getDeviceHash();
    }
}
