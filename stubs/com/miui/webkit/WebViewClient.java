/*
 * Stand-in for the web engine's navigation client: the engine's default answers.
 */
package com.miui.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;

public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        request.cancel();
    }

    /**
     * The response to show instead of loading the request: none, so the engine loads it. This
     * engine shows no page, so it reads no response.
     */
    public Object shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }
}
