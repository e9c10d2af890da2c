package com.miui.webkit_api;

/**
 * Wraps the engine's CookieSyncManager object.
 */
public class CookieSyncManager {
    private Object mObject;

    /**
     * Package-private, so only code in this package wraps an engine object.
     */
    CookieSyncManager(Object object) {
        mObject = object;
    }
}
