/*
 * Stand-in for the web engine's own, non-public kind of request that is about to load. This engine
 * loads pages alone, with no resources of theirs, so every request is a main frame's GET with no
 * headers of its own.
 */
package com.miui.webkit;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

class LoadRequest implements WebResourceRequest {
    private final Uri mUrl;
    private final boolean mHasGesture;

    LoadRequest(Uri url, boolean hasGesture) {
        mUrl = url;
        mHasGesture = hasGesture;
    }

    @Override
    public Uri getUrl() {
        return mUrl;
    }

    @Override
    public boolean isForMainFrame() {
        return true;
    }

    /**
     * True for a link that the page followed.
     */
    @Override
    public boolean hasGesture() {
        return mHasGesture;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
    }
}
