package com.miui.webkit_api;

import android.net.Uri;

import java.util.Map;

/**
 * A request the engine is about to load, as handed to shouldInterceptRequest.
 */
public interface WebResourceRequest {
    String getMethod();
    Map<String, String> getRequestHeaders();
    Uri getUrl();
    /**
     * True for a followed link and false for a loadUrl call, as ClientRequestsTest shows.
     */
    boolean hasGesture();
    boolean isForMainFrame();
}
