/*
 * Stand-in for the web engine's handler of a page whose certificate failed: proceed loads the page
 * in its view, cancel leaves it unloaded. It keeps the answer.
 */
package com.miui.webkit;

public class SslErrorHandler {
    private final WebView mView;
    private final String mUrl;
    private Boolean mProceeded;

    SslErrorHandler(WebView view, String url) {
        mView = view;
        mUrl = url;
    }

    public void proceed() {
        mProceeded = true;
        mView.loadUrl(mUrl);
    }

    public void cancel() {
        mProceeded = false;
    }

    /**
     * True when the page went on loading, false when cancelled, null while unanswered.
     */
    public Boolean getProceeded() {
        return mProceeded;
    }
}
