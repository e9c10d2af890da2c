/*
 * Stand-in for the web engine's request that is about to load. This engine loads pages alone, with
 * no resources of theirs, so every request is a main frame's GET with no headers of its own.
 */
package com.miui.webkit;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public class WebResourceRequest {
    private final Uri mUrl;
    private final boolean mHasGesture;

    WebResourceRequest(Uri url, boolean hasGesture) {
        mUrl = url;
        mHasGesture = hasGesture;
    }

    public Uri getUrl() {
        return mUrl;
    }

    public boolean isForMainFrame() {
        return true;
    }

    /**
     * True for a link that the page followed.
     */
    public boolean hasGesture() {
        return mHasGesture;
    }

    public String getMethod() {
        return "GET";
    }

    public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
    }
}
