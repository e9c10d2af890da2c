/*
 * Stand-in for a push notification: c() its content (a URL here), i() its extras.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String mContent;
    private final HashMap<String, String> mExtras;

    public MiPushMessage(String content, Map<String, String> extras) {
        mContent = content;
        mExtras = extras == null ? null : new HashMap<>(extras);
    }

    public String c() {
        return mContent;
    }

    public Map<String, String> i() {
        return mExtras;
    }

    @Override
    public String toString() {
        return "content=" + mContent + ", extras=" + mExtras;
    }
}
