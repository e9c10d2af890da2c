/*
 * Resolves the engine's public callback and data types by name at run time, and builds the
 * support-layer proxy objects that wrap listeners and clients handed in by callers. Each class
 * getter loads its type once, through the class loader that WebViewApplication.getClassLoader
 * returns, and keeps the Class in a static field so later calls skip the lookup. Each proxy getter
 * instead caches the proxy class's public one-argument Object constructor and creates a fresh
 * proxy on every call. Adapters such as WebResourceRequestAdapter use these classes to find the
 * Method handles they invoke. Any loading or reflection failure reaches the caller as an unchecked
 * RuntimeException that wraps the cause.
 */
package com.miui.webkit_api;

import java.lang.reflect.Constructor;

/**
 * All members are static, so each cached Class or Constructor is shared by every caller of this
 * class.
 */
class WebPrototypeObjectExtractor {

    /**
     * Null until the first successful call of the getter below; after that it holds the loaded
     * Class for as long as this class stays loaded.
     */
    private static Class<?> sCacheManagerCacheResultPrototypeClass;
    /**
     * The '$' form is the binary name of a nested class, which ClassLoader.loadClass expects; a
     * dotted form such as CacheManager.CacheResult would not be found.
     */
    private static final String CACHEMANAGER_CACHERESULT_CLASS_NAME = "com.miui.webkit.CacheManager$CacheResult";

    /**
     * Nothing is resolved until a caller first asks. If loading fails, the field stays null, so
     * the next call tries again rather than remembering the failure.
     */
    static Class<?> getCacheManagerCacheResultPrototypeClass() {
        try {
            if (sCacheManagerCacheResultPrototypeClass == null) {
                // A ClassNotFoundException from loadClass falls into the catch below and becomes a
                // RuntimeException whose cause is the original exception.
                sCacheManagerCacheResultPrototypeClass = WebViewApplication.getClassLoader().loadClass(CACHEMANAGER_CACHERESULT_CLASS_NAME);
            }
            return sCacheManagerCacheResultPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sClientCertRequestPrototypeClass;
    private static final String CLIENTCERTREQUEST_CLASS_NAME = "com.miui.webkit.ClientCertRequest";

    /**
     * Same load-once pattern: the first call resolves the class, and a failed load leaves the
     * field null so that a later call retries.
     */
    static Class<?> getClientCertRequestPrototypeClass() {
        try {
            if (sClientCertRequestPrototypeClass == null) {
                sClientCertRequestPrototypeClass = WebViewApplication.getClassLoader().loadClass(CLIENTCERTREQUEST_CLASS_NAME);
            }
            return sClientCertRequestPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sConsoleMessagePrototypeClass;
    private static final String CONSOLEMESSAGE_CLASS_NAME = "com.miui.webkit.ConsoleMessage";

    /**
     * Loaded lazily and cached like the others; loading failures are rethrown unchecked.
     */
    static Class<?> getConsoleMessagePrototypeClass() {
        try {
            if (sConsoleMessagePrototypeClass == null) {
                sConsoleMessagePrototypeClass = WebViewApplication.getClassLoader().loadClass(CONSOLEMESSAGE_CLASS_NAME);
            }
            return sConsoleMessagePrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Cached engine listener type; its proxy constructor further down is cached separately and
     * does not reuse this field.
     */
    private static Class<?> sDownloadListenerPrototypeClass;
    private static final String DOWNLOADLISTENER_CLASS_NAME = "com.miui.webkit.DownloadListener";

    /**
     * Resolves the engine's download listener type once; it is unrelated to the proxy class that
     * getDownloadListenerSupportProxyObject loads.
     */
    static Class<?> getDownloadListenerPrototypeClass() {
        try {
            if (sDownloadListenerPrototypeClass == null) {
                sDownloadListenerPrototypeClass = WebViewApplication.getClassLoader().loadClass(DOWNLOADLISTENER_CLASS_NAME);
            }
            return sDownloadListenerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Names the support-layer wrapper class, which is loaded through the same class loader as the
     * engine types.
     */
    private static final String DOWNLOADLISTENER_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.DownloadListenerProxy";
    /**
     * Caches the proxy constructor rather than its class, because every call needs a new proxy
     * instance; it stays null until the first successful lookup.
     */
    private static Constructor sDownloadListenerConstructor;

    /**
     * Wraps the given listener in a new proxy on every call, so two calls with the same listener
     * return two distinct proxies. Only the constructor lookup is done once; a missing class or
     * constructor is thrown as a RuntimeException and is looked up again on the next call.
     */
    static Object getDownloadListenerSupportProxyObject(Object downloadListener) {
        try {
            if (sDownloadListenerConstructor == null) {
                Class<?> downloadListenerSupportProxyClass = WebViewApplication.getClassLoader().loadClass(DOWNLOADLISTENER_SUPPORT_PROXY_CLASS_NAME);
                // getConstructor finds only a public constructor whose single parameter is
                // declared as Object; a constructor taking a narrower type would not match and
                // would throw NoSuchMethodException.
                sDownloadListenerConstructor = downloadListenerSupportProxyClass.getConstructor(Object.class);
            }
            // The argument, null included, is passed through unchanged. If the proxy constructor
            // itself throws, newInstance reports an InvocationTargetException, which the catch
            // wraps like any other failure.
            return sDownloadListenerConstructor.newInstance(downloadListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sGeolocationPermissionsCallbackPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String GEOLOCATIONPERMISSIONS_CALLBACK_CLASS_NAME = "com.miui.webkit.GeolocationPermissions$Callback";

    /**
     * Lazily loaded and cached on first successful use.
     */
    static Class<?> getGeolocationPermissionsCallbackPrototypeClass() {
        try {
            if (sGeolocationPermissionsCallbackPrototypeClass == null) {
                sGeolocationPermissionsCallbackPrototypeClass = WebViewApplication.getClassLoader().loadClass(GEOLOCATIONPERMISSIONS_CALLBACK_CLASS_NAME);
            }
            return sGeolocationPermissionsCallbackPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sHttpAuthHandlerPrototypeClass;
    private static final String HTTPAUTHHANDLER_CLASS_NAME = "com.miui.webkit.HttpAuthHandler";

    /**
     * Same lazy lookup; a failure is rethrown unchecked and retried on the next call.
     */
    static Class<?> getHttpAuthHandlerPrototypeClass() {
        try {
            if (sHttpAuthHandlerPrototypeClass == null) {
                sHttpAuthHandlerPrototypeClass = WebViewApplication.getClassLoader().loadClass(HTTPAUTHHANDLER_CLASS_NAME);
            }
            return sHttpAuthHandlerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sJsPromptResultPrototypeClass;
    private static final String JSPROMPTRESULT_CLASS_NAME = "com.miui.webkit.JsPromptResult";

    /**
     * Loaded once on demand and then returned from the static field.
     */
    static Class<?> getJsPromptResultPrototypeClass() {
        try {
            if (sJsPromptResultPrototypeClass == null) {
                sJsPromptResultPrototypeClass = WebViewApplication.getClassLoader().loadClass(JSPROMPTRESULT_CLASS_NAME);
            }
            return sJsPromptResultPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sJsResultPrototypeClass;
    private static final String JSRESULT_CLASS_NAME = "com.miui.webkit.JsResult";

    /**
     * Same lazy, cached lookup as the getters above.
     */
    static Class<?> getJsResultPrototypeClass() {
        try {
            if (sJsResultPrototypeClass == null) {
                sJsResultPrototypeClass = WebViewApplication.getClassLoader().loadClass(JSRESULT_CLASS_NAME);
            }
            return sJsResultPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sPermissionRequestPrototypeClass;
    private static final String PERMISSIONREQUEST_CLASS_NAME = "com.miui.webkit.PermissionRequest";

    /**
     * Loaded on first request; later calls return the cached Class.
     */
    static Class<?> getPermissionRequestPrototypeClass() {
        try {
            if (sPermissionRequestPrototypeClass == null) {
                sPermissionRequestPrototypeClass = WebViewApplication.getClassLoader().loadClass(PERMISSIONREQUEST_CLASS_NAME);
            }
            return sPermissionRequestPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sSslErrorHandlerPrototypeClass;
    private static final String SSLERRORHANDLER_CLASS_NAME = "com.miui.webkit.SslErrorHandler";

    /**
     * Same pattern; the class is resolved only when first needed.
     */
    static Class<?> getSslErrorHandlerPrototypeClass() {
        try {
            if (sSslErrorHandlerPrototypeClass == null) {
                sSslErrorHandlerPrototypeClass = WebViewApplication.getClassLoader().loadClass(SSLERRORHANDLER_CLASS_NAME);
            }
            return sSslErrorHandlerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sValueCallbackPrototypeClass;
    private static final String VALUECALLBACK_CLASS_NAME = "com.miui.webkit.ValueCallback";

    /**
     * Resolves the engine's callback type once; getValueCallbackSupportProxyObject below loads its
     * own proxy class and does not read this field.
     */
    static Class<?> getValueCallbackPrototypeClass() {
        try {
            if (sValueCallbackPrototypeClass == null) {
                sValueCallbackPrototypeClass = WebViewApplication.getClassLoader().loadClass(VALUECALLBACK_CLASS_NAME);
            }
            return sValueCallbackPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Support-layer wrapper for value callbacks, built through its public (Object) constructor.
     */
    private static final String VALUECALLBACK_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.ValueCallbackProxy";
    /**
     * Cached constructor; null until the first lookup succeeds.
     */
    private static Constructor sValueCallbackConstructor;

    /**
     * Creates a new proxy around the given callback on each call, reusing the cached constructor
     * after the first lookup.
     */
    static Object getValueCallbackSupportProxyObject(Object valueCallback) {
        try {
            if (sValueCallbackConstructor == null) {
                Class<?> webChromeClientSupportProxyClass = WebViewApplication.getClassLoader().loadClass(VALUECALLBACK_SUPPORT_PROXY_CLASS_NAME);
                sValueCallbackConstructor = webChromeClientSupportProxyClass.getConstructor(Object.class);
            }
            // Exceptions thrown by the proxy constructor arrive wrapped in an
            // InvocationTargetException and are rethrown as a RuntimeException.
            return sValueCallbackConstructor.newInstance(valueCallback);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebChromeClientCustomViewCallbackPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBCHROMECLIENT_CUSTOMVIEWCALLBACK_CLASS_NAME = "com.miui.webkit.WebChromeClient$CustomViewCallback";

    /**
     * Loaded lazily and cached like the other engine types.
     */
    static Class<?> getWebChromeClientCustomViewCallbackPrototypeClass() {
        try {
            if (sWebChromeClientCustomViewCallbackPrototypeClass == null) {
                sWebChromeClientCustomViewCallbackPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBCHROMECLIENT_CUSTOMVIEWCALLBACK_CLASS_NAME);
            }
            return sWebChromeClientCustomViewCallbackPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebChromeClientFileChooserParamsPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBCHROMECLIENT_FILECHOOSERPARAMS_CLASS_NAME = "com.miui.webkit.WebChromeClient$FileChooserParams";

    /**
     * Same lazy lookup; a failure leaves the field null and is rethrown unchecked.
     */
    static Class<?> getWebChromeClientFileChooserParamsPrototypeClass() {
        try {
            if (sWebChromeClientFileChooserParamsPrototypeClass == null) {
                sWebChromeClientFileChooserParamsPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBCHROMECLIENT_FILECHOOSERPARAMS_CLASS_NAME);
            }
            return sWebChromeClientFileChooserParamsPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebChromeClientPrototypeClass;
    private static final String WEBCHROMECLIENT_CLASS_NAME = "com.miui.webkit.WebChromeClient";

    /**
     * Engine client type; it is cached apart from the client proxy constructor that follows.
     */
    static Class<?> getWebChromeClientPrototypeClass() {
        try {
            if (sWebChromeClientPrototypeClass == null) {
                sWebChromeClientPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBCHROMECLIENT_CLASS_NAME);
            }
            return sWebChromeClientPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Proxy class that wraps a caller's chrome client object.
     */
    private static final String WEBCHROMECLIENT_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.WebChromeClientProxy";
    private static Constructor sWebChromeClientConstructor;

    /**
     * Returns a new proxy instance per call around the given client; after the first call only
     * newInstance runs.
     */
    static Object getWebChromeClientSupportProxyObject(Object webChromeClient) {
        try {
            if (sWebChromeClientConstructor == null) {
                Class<?> webChromeClientSupportProxyClass = WebViewApplication.getClassLoader().loadClass(WEBCHROMECLIENT_SUPPORT_PROXY_CLASS_NAME);
                sWebChromeClientConstructor = webChromeClientSupportProxyClass.getConstructor(Object.class);
            }
            return sWebChromeClientConstructor.newInstance(webChromeClient);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebIconDatabaseIconListenerPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBICONDATABASE_ICONLISTENER_CLASS_NAME = "com.miui.webkit.WebIconDatabase$IconListener";

    /**
     * Same load-once pattern as the other engine types.
     */
    static Class<?> getWebIconDatabaseIconListenerPrototypeClass() {
        try {
            if (sWebIconDatabaseIconListenerPrototypeClass == null) {
                sWebIconDatabaseIconListenerPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBICONDATABASE_ICONLISTENER_CLASS_NAME);
            }
            return sWebIconDatabaseIconListenerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Support-layer wrapper for icon listeners.
     */
    private static final String WEBICONDATABASE_ICONLISTENER_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.WebIconDatabaseIconListenerProxy";
    private static Constructor sWebIconDatabaseIconListenerConstructor;

    /**
     * Builds a fresh proxy per call; the constructor lookup is cached, and a failed lookup is
     * retried next time.
     */
    static Object getWebIconDatabaseIconListenerSupportProxyObject(Object webIconDatabaseIconListener) {
        try {
            if (sWebIconDatabaseIconListenerConstructor == null) {
                Class<?> webIconDatabaseIconListenerSupportProxyClass = WebViewApplication.getClassLoader().loadClass(WEBICONDATABASE_ICONLISTENER_SUPPORT_PROXY_CLASS_NAME);
                sWebIconDatabaseIconListenerConstructor = webIconDatabaseIconListenerSupportProxyClass.getConstructor(Object.class);
            }
            return sWebIconDatabaseIconListenerConstructor.newInstance(webIconDatabaseIconListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebResourceRequestPrototypeClass;
    private static final String WEBRESOURCEREQUEST_CLASS_NAME = "com.miui.webkit.WebResourceRequest";

    /**
     * Supplies the class from which WebResourceRequestAdapter looks up its Method handles; loaded
     * once and then reused.
     */
    static Class<?> getWebResourceRequestPrototypeClass() {
        try {
            if (sWebResourceRequestPrototypeClass == null) {
                sWebResourceRequestPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBRESOURCEREQUEST_CLASS_NAME);
            }
            return sWebResourceRequestPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebStorageQuotaUpdaterPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBSTORAGE_QUOTAUPDATER_CLASS_NAME = "com.miui.webkit.WebStorage$QuotaUpdater";

    /**
     * Lazily loaded and cached; failures are rethrown unchecked.
     */
    static Class<?> getWebStorageQuotaUpdaterPrototypeClass() {
        try {
            if (sWebStorageQuotaUpdaterPrototypeClass == null) {
                sWebStorageQuotaUpdaterPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBSTORAGE_QUOTAUPDATER_CLASS_NAME);
            }
            return sWebStorageQuotaUpdaterPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebViewClientPrototypeClass;
    private static final String WEBVIEWCLIENT_CLASS_NAME = "com.miui.webkit.WebViewClient";

    /**
     * Engine client type, cached apart from the client proxy constructor that follows.
     */
    static Class<?> getWebViewClientPrototypeClass() {
        try {
            if (sWebViewClientPrototypeClass == null) {
                sWebViewClientPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBVIEWCLIENT_CLASS_NAME);
            }
            return sWebViewClientPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Proxy class that wraps a caller's view client object.
     */
    private static final String WEBVIEWCLIENT_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.WebViewClientProxy";
    private static Constructor sWebViewClientConstructor;

    /**
     * Wraps the given client in a new proxy per call, looking up the proxy constructor only on the
     * first successful call.
     */
    static Object getWebViewClientSupportProxyObject(Object webViewClient) {
        try {
            if (sWebViewClientConstructor == null) {
                Class<?> webViewClientSupportProxyClass = WebViewApplication.getClassLoader().loadClass(WEBVIEWCLIENT_SUPPORT_PROXY_CLASS_NAME);
                sWebViewClientConstructor = webViewClientSupportProxyClass.getConstructor(Object.class);
            }
            return sWebViewClientConstructor.newInstance(webViewClient);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebViewFindListenerPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBVIEW_FINDLISTENER_CLASS_NAME = "com.miui.webkit.WebView$FindListener";

    /**
     * Same load-once pattern; the Class is resolved on first use.
     */
    static Class<?> getWebViewFindListenerPrototypeClass() {
        try {
            if (sWebViewFindListenerPrototypeClass == null) {
                sWebViewFindListenerPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBVIEW_FINDLISTENER_CLASS_NAME);
            }
            return sWebViewFindListenerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final String WEBVIEW_FINDLISTENER_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.WebViewFindListenerProxy";
    private static Constructor sWebViewFindListenerConstructor;

    /**
     * Builds a new find-listener proxy on every call through the cached public (Object)
     * constructor.
     */
    static Object getWebViewFindListenerSupportProxyObject(Object webViewFindListener) {
        try {
            if (sWebViewFindListenerConstructor == null) {
                Class<?> webViewFindListenerSupportProxyClass = WebViewApplication.getClassLoader().loadClass(WEBVIEW_FINDLISTENER_SUPPORT_PROXY_CLASS_NAME);
                sWebViewFindListenerConstructor = webViewFindListenerSupportProxyClass.getConstructor(Object.class);
            }
            return sWebViewFindListenerConstructor.newInstance(webViewFindListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebViewPictureListenerPrototypeClass;
    /**
     * Binary name of a nested type, hence the '$' separator.
     */
    private static final String WEBVIEW_PICTURELISTENER_CLASS_NAME = "com.miui.webkit.WebView$PictureListener";

    /**
     * Lazily loaded and cached like the other engine types.
     */
    static Class<?> getWebViewPictureListenerPrototypeClass() {
        try {
            if (sWebViewPictureListenerPrototypeClass == null) {
                sWebViewPictureListenerPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBVIEW_PICTURELISTENER_CLASS_NAME);
            }
            return sWebViewPictureListenerPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final String WEBVIEW_PICTURELISTENER_SUPPORT_PROXY_CLASS_NAME = "com.miui.webkit_api.support.WebViewPictureListenerProxy";
    private static Constructor sWebViewPictureListenerConstructor;

    /**
     * Builds a new picture-listener proxy per call; the constructor is looked up once and then
     * reused.
     */
    static Object getWebViewPictureListenerSupportProxyObject(Object webViewPictureListener) {
        try {
            if (sWebViewPictureListenerConstructor == null) {
                Class<?> webViewPictureListenerSupportProxyClass = WebViewApplication.getClassLoader().loadClass(WEBVIEW_PICTURELISTENER_SUPPORT_PROXY_CLASS_NAME);
                sWebViewPictureListenerConstructor = webViewPictureListenerSupportProxyClass.getConstructor(Object.class);
            }
            return sWebViewPictureListenerConstructor.newInstance(webViewPictureListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> sWebViewPrototypeClass;
    private static final String WEBVIEW_CLASS_NAME = "com.miui.webkit.WebView";

    /**
     * Resolves the engine's view type once on demand; a failure is rethrown unchecked, and the
     * lookup is tried again on the next call.
     */
    static Class<?> getWebViewPrototypeClass() {
        try {
            if (sWebViewPrototypeClass == null) {
                sWebViewPrototypeClass = WebViewApplication.getClassLoader().loadClass(WEBVIEW_CLASS_NAME);
            }
            return sWebViewPrototypeClass;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
