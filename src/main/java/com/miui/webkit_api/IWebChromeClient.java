/*
 * Declares the chrome callbacks a client can answer: page progress, titles and icons, windows,
 * JavaScript dialogs, storage quotas, geolocation and other permissions, console output, custom
 * views and file choosing.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

/**
 * Callback surface a chrome client answers; IWebChromeClientProxy forwards each call to the
 * engine's support proxy, whose default behaviour stands behind WebChromeClient's super methods.
 */
interface IWebChromeClient {
    void onProgressChanged(WebView view, int newProgress);
    void onReceivedTitle(WebView view, String title);
    void onReceivedIcon(WebView view, Bitmap icon);
    void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
    /**
     * There are two overloads, and the engine calls this one when it shows a view without an
     * orientation; in ClientRequestsTest the orientation form arrives on its own call, so a client
     * that handles full-screen video overrides both.
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);
    void onHideCustomView();
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
    void onRequestFocus(WebView view);
    void onCloseWindow(WebView window);
    /**
     * The JavaScript dialog callbacks carry a result object; in ClientRequestsTest a dialog the
     * client leaves to the default ends with that result unanswered.
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
    boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);
    void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater);
    void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater);
    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
    void onGeolocationPermissionsHidePrompt();
    void onPermissionRequest(PermissionRequest request);
    void onPermissionRequestCanceled(PermissionRequest request);
    boolean onJsTimeout();
    /**
     * There are two console overloads, and the ConsoleMessage form wraps the engine's message
     * object.
     */
    void onConsoleMessage(String message, int lineNumber, String sourceID);
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
    Bitmap getDefaultVideoPoster();
    View getVideoLoadingProgressView();
    void getVisitedHistory(ValueCallback<String[]> callback);
    /**
     * onShowFileChooser takes the chooser parameters and a callback for the chosen URIs;
     * openFileChooser takes a callback for one URI, with an accept type and a capture string.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);
    void setupAutoFill(Message aMsg);
}
