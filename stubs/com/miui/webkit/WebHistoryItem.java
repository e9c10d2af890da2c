/*
 * Stand-in for one entry of the web engine's history. No page is fetched, so there is no redirect,
 * title or icon: the original URL is the URL, and the title and icon are none.
 */
package com.miui.webkit;

import android.graphics.Bitmap;

public class WebHistoryItem {
    private static int sNextId;

    private final int mId = sNextId++;
    private final String mUrl;

    WebHistoryItem(String url) {
        mUrl = url;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getOriginalUrl() {
        return mUrl;
    }

    public String getTitle() {
        return null;
    }

    public Bitmap getFavicon() {
        return null;
    }
}
