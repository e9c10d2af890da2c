/*
 * Each public method reaches the engine through one Prototype, a static cache of Method handles
 * resolved on first use, and passes the wrapped engine view as the target. Engine results are
 * wrapped in this package's types, such as WebSettings and WebBackForwardList. Setting a client
 * gives the engine a support proxy and gives the client that same proxy as its super methods.
 */
package com.miui.webkit_api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * A view that holds the engine's view as its only child and forwards every call to it by
 * reflection. The engine's methods are looked up once, from the class that
 * WebPrototypeObjectExtractor loads.
 */
public class WebView extends FrameLayout {
    private Object mObject;
    private WebSettings mSettings;
    /**
     * One Prototype serves every instance and is built on first use by getPrototype, so the
     * reflective lookups are not repeated per view.
     */
    private static Prototype sPrototype;

    /**
     * Wraps a com.miui.webkit hit test result object.
     */
    public static class HitTestResult {
        private Object mObject;

        HitTestResult(Object object) {
            mObject = object;
        }
    }

    public WebView(Context context) {
        super(context);
        try {
            // The engine view is built by reflection from the loaded prototype class. Any failure,
            // including a missing Context constructor, is rethrown unchecked, so the wrapper is
            // never left without its engine.
            mObject = WebPrototypeObjectExtractor.getWebViewPrototypeClass().getConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The engine view fills this frame as child 0, which ClientRequestsTest relies on when it
        // reads the engine back.
        addView((View) mObject, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Prototype getPrototype() {
        if (sPrototype == null) {
            sPrototype = new Prototype(WebPrototypeObjectExtractor.getWebViewPrototypeClass());
        }
        return sPrototype;
    }

    Object getObject() {
        return mObject;
    }

    public void addJavascriptInterface(Object object, String name) {
        // The page reaches the object under the given name; WebController registers JsBridge this
        // way.
        getPrototype().invoke(getPrototype().mAddJavascriptInterfaceMethod, mObject, object, name);
    }

    public boolean canGoBack() {
        // The engine's boolean comes back boxed and is unboxed here.
        return (Boolean) getPrototype().invoke(getPrototype().mCanGoBackMethod, mObject);
    }

    public WebBackForwardList copyBackForwardList() {
        Object list = getPrototype().invoke(getPrototype().mCopyBackForwardListMethod, mObject);
        // A null list from the engine stays null and is not wrapped.
        return list == null ? null : WebTypeExtractor.getWebBackForwardList(list);
    }

    public void destroy() {
        getPrototype().invoke(getPrototype().mDestroyMethod, mObject);
    }

    /**
     * The engine keeps one settings object per view, so one wrapper serves every call.
     */
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(getPrototype().invoke(getPrototype().mGetSettingsMethod, mObject));
        }
        return mSettings;
    }

    public void goBack() {
        getPrototype().invoke(getPrototype().mGoBackMethod, mObject);
    }

    public void loadUrl(String url) {
        getPrototype().invoke(getPrototype().mLoadUrlMethod, mObject, url);
    }

    public void onPause() {
        getPrototype().invoke(getPrototype().mOnPauseMethod, mObject);
    }

    public void onResume() {
        getPrototype().invoke(getPrototype().mOnResumeMethod, mObject);
    }

    /**
     * The engine gets a support proxy around the client; the client gets the proxy's engine
     * defaults as its super methods. A null client clears the engine's client.
     */
    public void setWebChromeClient(WebChromeClient client) {
        // The same proxy object goes both to the engine and into IWebChromeClientProxy, so a super
        // call reaches exactly the object the engine calls.
        Object proxy = client == null ? null : WebPrototypeObjectExtractor.getWebChromeClientSupportProxyObject(client);
        getPrototype().invoke(getPrototype().mSetWebChromeClientMethod, mObject, proxy);
        if (client != null) {
            client.setSuperMethods(new IWebChromeClientProxy(proxy));
        }
    }

    public void setWebViewClient(WebViewClient client) {
        // Works like setWebChromeClient, but uses the view client's own support proxy and
        // IWebViewClientProxy.
        Object proxy = client == null ? null : WebPrototypeObjectExtractor.getWebViewClientSupportProxyObject(client);
        getPrototype().invoke(getPrototype().mSetWebViewClientMethod, mObject, proxy);
        if (client != null) {
            client.setSuperMethods(new IWebViewClientProxy(proxy));
        }
    }

    private static class Prototype {
        private Method mAddJavascriptInterfaceMethod;
        private Method mCanGoBackMethod;
        private Method mCopyBackForwardListMethod;
        private Method mDestroyMethod;
        private Method mGetSettingsMethod;
        private Method mGoBackMethod;
        private Method mLoadUrlMethod;
        private Method mOnPauseMethod;
        private Method mOnResumeMethod;
        private Method mSetWebChromeClientMethod;
        private Method mSetWebViewClientMethod;

        /**
         * Each lookup is optional: a method the engine lacks stays null and fails only when it is
         * called.
         */
        public Prototype(Class<?> cls) {
            mAddJavascriptInterfaceMethod = find(cls, "addJavascriptInterface", Object.class, String.class);
            mCanGoBackMethod = find(cls, "canGoBack");
            mCopyBackForwardListMethod = find(cls, "copyBackForwardList");
            mDestroyMethod = find(cls, "destroy");
            mGetSettingsMethod = find(cls, "getSettings");
            mGoBackMethod = find(cls, "goBack");
            mLoadUrlMethod = find(cls, "loadUrl", String.class);
            mOnPauseMethod = find(cls, "onPause");
            mOnResumeMethod = find(cls, "onResume");
            // Unlike find, fetching the client prototype class may throw. The failure is dropped
            // so that the view still works, and only setting a client fails afterwards.
            try {
                mSetWebChromeClientMethod = find(cls, "setWebChromeClient",
                        WebPrototypeObjectExtractor.getWebChromeClientPrototypeClass());
            } catch (Exception e) {
            }
            try {
                mSetWebViewClientMethod = find(cls, "setWebViewClient",
                        WebPrototypeObjectExtractor.getWebViewClientPrototypeClass());
            } catch (Exception e) {
            }
        }

        private static Method find(Class<?> cls, String name, Class<?>... parameterTypes) {
            try {
                // getMethod finds only public methods, inherited ones included; any failure gives
                // null.
                return cls.getMethod(name, parameterTypes);
            } catch (Exception e) {
                return null;
            }
        }

        public Object invoke(Method method, Object object, Object... args) {
            try {
                // A missing method is reported as NoSuchMethodException. That exception, or any
                // reflective failure, including one thrown by the engine method itself, reaches
                // the caller wrapped in a RuntimeException.
                if (method == null) {
                    throw new NoSuchMethodException();
                }
                return method.invoke(object, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
