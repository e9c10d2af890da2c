/*
 * Maps raw kernel objects to the public wrapper types of this package: each method constructs a
 * fresh wrapper around the given object, with no caching and no null check here, so two calls with
 * the same object yield two distinct wrappers. Where the public type is an interface, such as
 * WebStorage.QuotaUpdater, an adapter class is constructed and returned under the interface type.
 * WebStorage.getInstance reaches its wrapper through getWebStorage.
 */
package com.miui.webkit_api;

/* package */class WebTypeExtractor {
    static CacheManager.CacheResult getCacheResult(Object object) {
        return new CacheManager.CacheResult(object);
    }

    static GeolocationPermissions.Callback getCallback(Object object) {
        return new GeolocationPermissions.CallbackAdapter(object);
    }

    static ClientCertRequest getClientCertRequest(Object object) {
        return new ClientCertRequest(object);
    }

    static ConsoleMessage getConsoleMessage(Object object) {
        return new ConsoleMessage(object);
    }

    static CookieManager getCookieManager(Object object) {
        return new CookieManager(object);
    }

    static CookieSyncManager getCookieSyncManager(Object object) {
        return new CookieSyncManager(object);
    }

    static WebChromeClient.CustomViewCallback getCustomViewCallback(Object object) {
        return new WebChromeClient.CustomViewCallbackAdapter(object);
    }

    static WebChromeClient.FileChooserParams getFileChooserParams(Object object) {
        return new WebChromeClient.FileChooserParams(object);
    }

    static GeolocationPermissions getGeolocationPermissions(Object object) {
        return new GeolocationPermissions(object);
    }

    static WebView.HitTestResult getHitTestResult(Object object) {
        return new WebView.HitTestResult(object);
    }

    static HttpAuthHandler getHttpAuthHandler(Object object) {
        return new HttpAuthHandler(object);
    }

    static JsPromptResult getJsPromptResult(Object object) {
        return new JsPromptResult(object);
    }

    static JsResult getJsResult(Object object) {
        return new JsResult(object);
    }

    static PermissionRequest getPermissionRequest(Object object) {
        return new PermissionRequest(object);
    }

    /**
     * Returns QuotaUpdaterAdapter, whose reflective lookup needs a non-null object by the first
     * updateQuota call.
     */
    static WebStorage.QuotaUpdater getQuotaUpdater(Object object) {
        return new WebStorage.QuotaUpdaterAdapter(object);
    }

    static SslErrorHandler getSslErrorHandler(Object object) {
        return new SslErrorHandler(object);
    }

    /**
     * T is only inferred from the caller's target type; nothing here checks it against the kernel
     * object.
     */
    static <T> ValueCallback<T> getValueCallback(Object object) {
        return new ValueCallbackAdapter<T>(object);
    }

    static WebBackForwardList getWebBackForwardList(Object object) {
        return new WebBackForwardList(object);
    }

    static WebHistoryItem getWebHistoryItem(Object object) {
        return new WebHistoryItem(object);
    }

    static WebIconDatabase getWebIconDatabase(Object object) {
        return new WebIconDatabase(object);
    }

    static WebResourceRequest getWebResourceRequest(Object object) {
        return new WebResourceRequestAdapter(object);
    }

    static WebResourceResponse getWebResourceResponse(Object object) {
        return new WebResourceResponse(object);
    }

    /**
     * WebStorage's constructor is package-private, so this factory in the same package is how
     * WebStorage.getInstance builds its result.
     */
    static WebStorage getWebStorage(Object object) {
        return new WebStorage(object);
    }

    static WebViewDatabase getWebViewDatabase(Object object) {
        return new WebViewDatabase(object);
    }
}
