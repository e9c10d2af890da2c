/*
 * Stand-in for the web engine's settings: it keeps the values that are set.
 */
package com.miui.webkit;

import android.content.Context;
import android.os.Build;

public class WebSettings {
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    private final Context mContext;
    private boolean mJavaScriptEnabled;
    private String mUserAgent;
    private int mCacheMode = -1;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;

    WebSettings(Context context) {
        mContext = context;
        mUserAgent = getDefaultUserAgent(context);
    }

    public static String getDefaultUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36";
    }

    public void setJavaScriptEnabled(boolean flag) {
        mJavaScriptEnabled = flag;
    }

    public boolean getJavaScriptEnabled() {
        return mJavaScriptEnabled;
    }

    /**
     * A null or empty string goes back to the default user agent.
     */
    public void setUserAgentString(String ua) {
        mUserAgent = ua == null || ua.isEmpty() ? getDefaultUserAgent(mContext) : ua;
    }

    public String getUserAgentString() {
        return mUserAgent;
    }

    public void setCacheMode(int mode) {
        mCacheMode = mode;
    }

    public int getCacheMode() {
        return mCacheMode;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }
}
