/*
 * Stand-in for the web engine's support proxy of a value callback: it hands the engine's value to
 * the API's callback.
 */
package com.miui.webkit_api.support;

import com.miui.webkit.ValueCallback;

public class ValueCallbackProxy implements ValueCallback<Object> {
    private final com.miui.webkit_api.ValueCallback<Object> mCallback;

    @SuppressWarnings("unchecked")
    public ValueCallbackProxy(Object callback) {
        mCallback = (com.miui.webkit_api.ValueCallback<Object>) callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        mCallback.onReceiveValue(value);
    }
}
