/*
 * Stand-in for the web engine's support proxy of a chrome client: it hands each engine callback to
 * the API's client, wrapping the engine's objects in the API's wrappers, and answers the API's
 * super-method calls (Object-typed) with the engine's defaults.
 */
package com.miui.webkit_api.support;

import android.net.Uri;
import android.view.View;

import com.miui.webkit.GeolocationPermissions;
import com.miui.webkit.JsPromptResult;
import com.miui.webkit.JsResult;
import com.miui.webkit.PermissionRequest;
import com.miui.webkit.ValueCallback;
import com.miui.webkit.WebChromeClient;
import com.miui.webkit.WebStorage;
import com.miui.webkit.WebView;

import java.lang.reflect.Method;

public class WebChromeClientProxy extends WebChromeClient {
    private final com.miui.webkit_api.WebChromeClient mClient;
    private boolean mHidingCustomView;

    public WebChromeClientProxy(Object client) {
        mClient = (com.miui.webkit_api.WebChromeClient) client;
    }

    /**
     * The API's wrapper of an engine object, made by the API's WebTypeExtractor getter of that name.
     */
    @SuppressWarnings("unchecked")
    static <T> T wrap(String getter, Object object) {
        try {
            Method method = Class.forName("com.miui.webkit_api.WebTypeExtractor").getDeclaredMethod(getter, Object.class);
            method.setAccessible(true);
            return (T) method.invoke(null, object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mClient.onProgressChanged(WebViewClientProxy.apiView(view), newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mClient.onJsAlert(WebViewClientProxy.apiView(view), url, message, wrap("getJsResult", result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mClient.onJsConfirm(WebViewClientProxy.apiView(view), url, message, wrap("getJsResult", result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return mClient.onJsPrompt(WebViewClientProxy.apiView(view), url, message, defaultValue,
                wrap("getJsPromptResult", result));
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        mClient.onPermissionRequest(wrap("getPermissionRequest", request));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mClient.onGeolocationPermissionsShowPrompt(origin, wrap("getCallback", callback));
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mClient.onShowFileChooser(WebViewClientProxy.apiView(view), wrap("getValueCallback", filePathCallback),
                wrap("getFileChooserParams", fileChooserParams));
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mClient.onShowCustomView(view, wrap("getCustomViewCallback", callback));
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        mClient.onShowCustomView(view, requestedOrientation, wrap("getCustomViewCallback", callback));
    }

    /**
     * The engine's call and the API's super call have this one form: a call that comes while the
     * client's own is under way is the super call, and gets the engine's default.
     */
    @Override
    public void onHideCustomView() {
        if (mHidingCustomView) {
            super.onHideCustomView();
            return;
        }
        mHidingCustomView = true;
        try {
            mClient.onHideCustomView();
        } finally {
            mHidingCustomView = false;
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        mClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                wrap("getQuotaUpdater", quotaUpdater));
    }

    public void onProgressChanged(Object view, int newProgress) {
        super.onProgressChanged((WebView) view, newProgress);
    }

    public boolean onJsAlert(Object view, String url, String message, Object result) {
        return super.onJsAlert((WebView) view, url, message, (JsResult) result);
    }

    public boolean onJsConfirm(Object view, String url, String message, Object result) {
        return super.onJsConfirm((WebView) view, url, message, (JsResult) result);
    }

    public boolean onJsPrompt(Object view, String url, String message, String defaultValue, Object result) {
        return super.onJsPrompt((WebView) view, url, message, defaultValue, (JsPromptResult) result);
    }

    public void onPermissionRequest(Object request) {
        super.onPermissionRequest((PermissionRequest) request);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, Object callback) {
        super.onGeolocationPermissionsShowPrompt(origin, (GeolocationPermissions.Callback) callback);
    }

    @SuppressWarnings("unchecked")
    public boolean onShowFileChooser(Object view, Object filePathCallback, Object fileChooserParams) {
        return super.onShowFileChooser((WebView) view, (ValueCallback<Uri[]>) filePathCallback,
                (FileChooserParams) fileChooserParams);
    }

    public void onShowCustomView(View view, Object callback) {
        super.onShowCustomView(view, (CustomViewCallback) callback);
    }

    public void onShowCustomView(View view, int requestedOrientation, Object callback) {
        super.onShowCustomView(view, requestedOrientation, (CustomViewCallback) callback);
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
            long totalQuota, Object quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota,
                (WebStorage.QuotaUpdater) quotaUpdater);
    }
}
