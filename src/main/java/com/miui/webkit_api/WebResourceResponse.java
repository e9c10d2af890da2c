package com.miui.webkit_api;

/**
 * Wraps the engine's WebResourceResponse object.
 */
public class WebResourceResponse {
    private Object mObject;

    /**
     * Package-private; only this package wraps the engine's response.
     */
    WebResourceResponse(Object object) {
        mObject = object;
    }
}
