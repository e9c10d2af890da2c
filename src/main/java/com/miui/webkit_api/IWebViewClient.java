/*
 * Declares the set of web-view client callbacks for page loads, resource loads, errors,
 * authentication, SSL, scaling, unhandled input and request interception, each receiving this
 * package's own WebView wrapper.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

/**
 * Implemented by IWebViewClientProxy, which forwards every one of these calls by reflection to an
 * object of any class.
 */
interface IWebViewClient {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
    void onFormResubmission(WebView view, Message dontResend, Message resend);
    void onLoadResource(WebView view, String url);
    void onPageCommitVisible(WebView view, String url);
    void onPageFinished(WebView view, String url);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
    void onReceivedLoginRequest(WebView view, String realm, String account, String args);
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    void onScaleChanged(WebView view, float oldScale, float newScale);
    void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);
    void onUnhandledInputEvent(WebView view, InputEvent event);
    void onUnhandledKeyEvent(WebView view, KeyEvent event);
    /**
     * Two overloads exist, one keyed by the URL string and one by a WebResourceRequest; the proxy
     * looks them up as different reflected methods.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url);
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
    /**
     * Returns the target's boolean decision as is, for both this and shouldOverrideUrlLoading.
     */
    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
