package com.miui.webkit_api;

/**
 * Receives a value that the engine delivers later, such as a cookie or storage result.
 */
public interface ValueCallback<T> {
    /**
     * This is the only abstract method, so method references such as quota::add fit it.
     */
    void onReceiveValue(T value);
}
