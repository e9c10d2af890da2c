/*
 * Stand-in for the web engine's callback type for values delivered later.
 */
package com.miui.webkit;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
