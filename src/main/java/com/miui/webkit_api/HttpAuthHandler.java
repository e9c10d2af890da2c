package com.miui.webkit_api;

/**
 * Wraps the engine's HttpAuthHandler object, which the client proxies hand back to the engine unchanged.
 */
public class HttpAuthHandler {
    private Object mObject;

    /**
     * Package-private; only this package wraps the engine's handler.
     */
    HttpAuthHandler(Object object) {
        mObject = object;
    }

    Object getObject() {
        return mObject;
    }
}
