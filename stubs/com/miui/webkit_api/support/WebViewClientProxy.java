/*
 * Stand-in for the web engine's support proxy of a navigation client: it hands each engine
 * callback to the API's client, passing the API's WebView (the engine view's parent) and the API's
 * wrappers of the engine's objects, and answers the API's super-method calls (Object-typed) with the
 * engine's defaults.
 */
package com.miui.webkit_api.support;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.miui.webkit.ClientCertRequest;
import com.miui.webkit.SslErrorHandler;
import com.miui.webkit.WebResourceRequest;
import com.miui.webkit.WebView;
import com.miui.webkit.WebViewClient;

public class WebViewClientProxy extends WebViewClient {
    private final com.miui.webkit_api.WebViewClient mClient;

    public WebViewClientProxy(Object client) {
        mClient = (com.miui.webkit_api.WebViewClient) client;
    }

    static com.miui.webkit_api.WebView apiView(WebView view) {
        return (com.miui.webkit_api.WebView) view.getParent();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(apiView(view), url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(apiView(view), url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(apiView(view), url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mClient.onReceivedSslError(apiView(view), WebChromeClientProxy.wrap("getSslErrorHandler", handler), error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mClient.onReceivedClientCertRequest(apiView(view), WebChromeClientProxy.wrap("getClientCertRequest", request));
    }

    @Override
    public Object shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return mClient.shouldInterceptRequest(apiView(view),
                WebChromeClientProxy.<com.miui.webkit_api.WebResourceRequest>wrap("getWebResourceRequest", request));
    }

    public void onPageStarted(Object view, String url, Bitmap favicon) {
        super.onPageStarted((WebView) view, url, favicon);
    }

    public void onPageFinished(Object view, String url) {
        super.onPageFinished((WebView) view, url);
    }

    public boolean shouldOverrideUrlLoading(Object view, String url) {
        return super.shouldOverrideUrlLoading((WebView) view, url);
    }

    public void onReceivedSslError(Object view, Object handler, SslError error) {
        super.onReceivedSslError((WebView) view, (SslErrorHandler) handler, error);
    }

    public void onReceivedClientCertRequest(Object view, Object request) {
        super.onReceivedClientCertRequest((WebView) view, (ClientCertRequest) request);
    }

    public Object shouldInterceptRequest(Object view, Object request) {
        return super.shouldInterceptRequest((WebView) view, (WebResourceRequest) request);
    }
}
