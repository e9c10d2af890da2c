package com.miui.webkit_api;

/**
 * Wraps the engine's WebIconDatabase object.
 */
public class WebIconDatabase {
    private Object mObject;

    /**
     * Package-private; instances come from this package, not from callers.
     */
    WebIconDatabase(Object object) {
        mObject = object;
    }
}
