package com.miui.webkit_api;

/**
 * Wraps the engine's ConsoleMessage object, which the client proxies hand back to the engine unchanged.
 */
public class ConsoleMessage {
    /**
     * Assigned only in the constructor; the wrapper holds no other state.
     */
    private Object mObject;

    ConsoleMessage(Object object) {
        mObject = object;
    }

    /**
     * Package-private, so only this package can unwrap the engine object.
     */
    Object getObject() {
        return mObject;
    }
}
