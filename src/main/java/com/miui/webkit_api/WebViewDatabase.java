package com.miui.webkit_api;

/**
 * Wraps the engine's WebViewDatabase object.
 */
public class WebViewDatabase {
    private Object mObject;

    WebViewDatabase(Object object) {
        mObject = object;
    }
}
