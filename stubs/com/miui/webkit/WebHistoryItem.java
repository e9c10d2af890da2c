/*
 * Stand-in for one entry of the web engine's history.
 */
package com.miui.webkit;

public class WebHistoryItem {
    private final String mUrl;

    WebHistoryItem(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
