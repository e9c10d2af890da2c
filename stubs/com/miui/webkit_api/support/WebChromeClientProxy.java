/*
 * Stand-in for the web engine's support proxy of a chrome client: it hands each engine callback to
 * the API's client, wrapping the engine's dialog result in the API's JsResult, and answers the
 * API's super-method calls (Object-typed) with the engine's defaults.
 */
package com.miui.webkit_api.support;

import com.miui.webkit.JsResult;
import com.miui.webkit.WebChromeClient;
import com.miui.webkit.WebView;

import java.lang.reflect.Constructor;

public class WebChromeClientProxy extends WebChromeClient {
    private final com.miui.webkit_api.WebChromeClient mClient;

    public WebChromeClientProxy(Object client) {
        mClient = (com.miui.webkit_api.WebChromeClient) client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mClient.onProgressChanged(WebViewClientProxy.apiView(view), newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            Constructor<com.miui.webkit_api.JsResult> wrapper =
                    com.miui.webkit_api.JsResult.class.getDeclaredConstructor(Object.class);
            wrapper.setAccessible(true);
            return mClient.onJsAlert(WebViewClientProxy.apiView(view), url, message, wrapper.newInstance(result));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void onProgressChanged(Object view, int newProgress) {
        super.onProgressChanged((WebView) view, newProgress);
    }

    public boolean onJsAlert(Object view, String url, String message, Object result) {
        return super.onJsAlert((WebView) view, url, message, (JsResult) result);
    }
}
