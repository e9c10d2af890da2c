/*
 * Gives applications a chrome-client base class whose callbacks forward to an IWebChromeClient
 * target, plus wrappers that present runtime objects through public types. Every callback checks
 * mSuperMethods, which setSuperMethods installs. When a target is set, the call and its result are
 * passed through unchanged. When none is set, void callbacks do nothing, boolean ones return false
 * and object-returning ones return null. FileChooserParams and CustomViewCallbackAdapter each hold
 * a raw com.miui.webkit object and a lazily built Prototype. The Prototype resolves methods by
 * name and invokes them, turning every failure into a RuntimeException.
 */
package com.miui.webkit_api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import java.lang.reflect.Method;

public class WebChromeClient implements IWebChromeClient {
    /**
     * Null until setSuperMethods is called, so before that every callback takes its fallback path.
     */
    private IWebChromeClient mSuperMethods;

    /**
     * Wraps the runtime file-chooser parameters. Every instance accessor forwards to the Prototype
     * with the held object.
     */
    public static class FileChooserParams {
        static final String CLASS_NAME = "com.miui.webkit.WebChromeClient$FileChooserParams";
        /**
         * These values are compared against getMode, which returns the runtime's int unchanged and
         * is not mapped.
         */
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;
        public static final int MODE_SAVE = 3;
        private Object mObject;
        private Prototype mPrototype;

        // Reflective access to the wrapped com.miui.webkit object; missing methods are only reported when called.
        private static class Prototype {
            /**
             * Static, so one lookup serves every instance and is reused on later calls.
             */
            private static Method sParseResultMethod;
            private Class<?> mClass;
            private Method mCreateIntentMethod;
            private Method mGetAcceptTypesMethod;
            private Method mGetFilenameHintMethod;
            private Method mGetModeMethod;
            private Method mGetTitleMethod;
            private Method mIsCaptureEnabledMethod;

            /**
             * When the params object is null, the class is loaded by CLASS_NAME. Each lookup is
             * isolated, so an absent method leaves only its own field null.
             */
            public Prototype(Object fileChooserParams) {
                try {
                    if (fileChooserParams != null) {
                        this.mClass = fileChooserParams.getClass();
                    } else {
                        this.mClass = WebViewApplication.getClassLoader().loadClass(FileChooserParams.CLASS_NAME);
                    }
                    try {
                        this.mGetModeMethod = this.mClass.getMethod("getMode");
                    } catch (Exception e) {
                    }
                    try {
                        this.mGetAcceptTypesMethod = this.mClass.getMethod("getAcceptTypes");
                    } catch (Exception e) {
                    }
                    try {
                        this.mIsCaptureEnabledMethod = this.mClass.getMethod("isCaptureEnabled");
                    } catch (Exception e) {
                    }
                    try {
                        this.mGetTitleMethod = this.mClass.getMethod("getTitle");
                    } catch (Exception e) {
                    }
                    try {
                        this.mGetFilenameHintMethod = this.mClass.getMethod("getFilenameHint");
                    } catch (Exception e) {
                    }
                    try {
                        this.mCreateIntentMethod = this.mClass.getMethod("createIntent");
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    // Reached only when loading the class by name fails.
                    throw new RuntimeException(e);
                }
            }

            public Intent createIntent(Object obj) {
                try {
                    if (this.mCreateIntentMethod == null) {
                        throw new NoSuchMethodException("createIntent");
                    }
                    // The result is cast without a check, so a non-Intent return fails with
                    // ClassCastException and is wrapped below.
                    return (Intent) this.mCreateIntentMethod.invoke(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String[] getAcceptTypes(Object obj) {
                try {
                    if (this.mGetAcceptTypesMethod == null) {
                        throw new NoSuchMethodException("getAcceptTypes");
                    }
                    return (String[]) this.mGetAcceptTypesMethod.invoke(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getFilenameHint(Object obj) {
                try {
                    if (this.mGetFilenameHintMethod == null) {
                        throw new NoSuchMethodException("getFilenameHint");
                    }
                    return (String) this.mGetFilenameHintMethod.invoke(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public int getMode(Object obj) {
                try {
                    if (this.mGetModeMethod == null) {
                        throw new NoSuchMethodException("getMode");
                    }
                    // The boxed Integer result is unboxed here.
                    return ((Integer) this.mGetModeMethod.invoke(obj)).intValue();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public CharSequence getTitle(Object obj) {
                try {
                    if (this.mGetTitleMethod == null) {
                        throw new NoSuchMethodException("getTitle");
                    }
                    return (CharSequence) this.mGetTitleMethod.invoke(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public boolean isCaptureEnabled(Object obj) {
                try {
                    if (this.mIsCaptureEnabledMethod == null) {
                        throw new NoSuchMethodException("isCaptureEnabled");
                    }
                    // The boxed Boolean result is unboxed to a primitive.
                    return ((Boolean) this.mIsCaptureEnabledMethod.invoke(obj)).booleanValue();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            /**
             * The method is invoked with a null receiver because it is resolved as a static method
             * of the runtime class through getObjectClass. If the lookup fails, it throws before
             * caching, so the next call tries again. The cache field is written without a lock, so
             * concurrent first calls may each perform the lookup.
             */
            public static Uri[] parseResult(int resultCode, Intent data) {
                try {
                    if (sParseResultMethod == null) {
                        sParseResultMethod = WebViewApplication.getObjectClass(FileChooserParams.CLASS_NAME).getMethod("parseResult", int.class, Intent.class);
                    }
                    if (sParseResultMethod != null) {
                        // resultCode is autoboxed. The runtime's Uri[] is returned as is,
                        // including null.
                        return (Uri[]) sParseResultMethod.invoke(null, resultCode, data);
                    }
                    throw new NoSuchMethodException("parseResult");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        FileChooserParams(Object fileChooserParams) {
            this.mObject = fileChooserParams;
        }

        /**
         * Unlike WebBackForwardList, no lock is held here. Concurrent first calls may each build a
         * Prototype from the same object, and the last one assigned is kept.
         */
        private Prototype getPrototype() {
            if (this.mPrototype == null) {
                this.mPrototype = new Prototype(this.mObject);
            }
            return this.mPrototype;
        }

        /**
         * Static entry point that needs no instance and never touches mObject.
         */
        public static Uri[] parseResult(int resultCode, Intent data) {
            return Prototype.parseResult(resultCode, data);
        }

        public Intent createIntent() {
            return getPrototype().createIntent(this.mObject);
        }

        public String[] getAcceptTypes() {
            return getPrototype().getAcceptTypes(this.mObject);
        }

        public String getFilenameHint() {
            return getPrototype().getFilenameHint(this.mObject);
        }

        public int getMode() {
            return getPrototype().getMode(this.mObject);
        }

        Object getObject() {
            return this.mObject;
        }

        public CharSequence getTitle() {
            return getPrototype().getTitle(this.mObject);
        }

        public boolean isCaptureEnabled() {
            return getPrototype().isCaptureEnabled(this.mObject);
        }
    }

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /**
     * Presents a runtime callback object as the public CustomViewCallback interface so it can be
     * handed to application code.
     */
    static class CustomViewCallbackAdapter implements CustomViewCallback {
        private Object mObject;
        private Prototype mPrototype;

        private static class Prototype {
            private Class<?> mClass;
            private Method mOnCustomViewHiddenMethod;

            /**
             * Takes the class directly and has no fallback to loading by name, unlike the other
             * Prototypes.
             */
            public Prototype(Class<?> cls) {
                this.mClass = cls;
                try {
                    this.mOnCustomViewHiddenMethod = this.mClass.getMethod("onCustomViewHidden");
                } catch (Exception e) {
                }
            }

            public void onCustomViewHidden(Object obj) {
                try {
                    if (this.mOnCustomViewHiddenMethod == null) {
                        throw new NoSuchMethodException("onCustomViewHidden");
                    }
                    this.mOnCustomViewHiddenMethod.invoke(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        CustomViewCallbackAdapter(Object customViewCallback) {
            this.mObject = customViewCallback;
        }

        /**
         * mObject.getClass() requires a non-null callback. With null, the first onCustomViewHidden
         * throws NullPointerException here, outside the Prototype's RuntimeException wrapping.
         */
        private Prototype getPrototype() {
            if (this.mPrototype == null) {
                this.mPrototype = new Prototype(this.mObject.getClass());
            }
            return this.mPrototype;
        }

        Object getObject() {
            return this.mObject;
        }

        /**
         * Each call reflectively invokes the runtime callback's own onCustomViewHidden.
         */
        public void onCustomViewHidden() {
            getPrototype().onCustomViewHidden(this.mObject);
        }
    }

    public Bitmap getDefaultVideoPoster() {
        // Returns null when no target is installed.
        return this.mSuperMethods != null ? this.mSuperMethods.getDefaultVideoPoster() : null;
    }

    public View getVideoLoadingProgressView() {
        return this.mSuperMethods != null ? this.mSuperMethods.getVideoLoadingProgressView() : null;
    }

    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.getVisitedHistory(valueCallback);
        }
    }

    public void onCloseWindow(WebView webView) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onCloseWindow(webView);
        }
    }

    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    public boolean onConsoleMessage(ConsoleMessage msg) {
        // Returns false when no target is set. Otherwise the target's answer is returned
        // unchanged.
        return this.mSuperMethods != null ? this.mSuperMethods.onConsoleMessage(msg) : false;
    }

    /**
     * resultMsg is passed along untouched. With no target, false is returned and this class never
     * sends or uses the message.
     */
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return this.mSuperMethods != null ? this.mSuperMethods.onCreateWindow(view, dialog, userGesture, resultMsg) : false;
    }

    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    public void onGeolocationPermissionsHidePrompt() {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onGeolocationPermissionsHidePrompt();
        }
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public void onHideCustomView() {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onHideCustomView();
        }
    }

    /**
     * The JsResult is passed on without being confirmed or cancelled here. With no target, false
     * is returned and the result is left alone.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return this.mSuperMethods != null ? this.mSuperMethods.onJsAlert(view, url, message, result) : false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return this.mSuperMethods != null ? this.mSuperMethods.onJsBeforeUnload(view, url, message, result) : false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.mSuperMethods != null ? this.mSuperMethods.onJsConfirm(view, url, message, result) : false;
    }

    /**
     * defaultValue and the JsPromptResult go to the target unchanged. The fallback is false, as
     * with the other JS dialogs.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return this.mSuperMethods != null ? this.mSuperMethods.onJsPrompt(view, url, message, defaultValue, result) : false;
    }

    public boolean onJsTimeout() {
        return this.mSuperMethods != null ? this.mSuperMethods.onJsTimeout() : false;
    }

    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onPermissionRequest(permissionRequest);
        }
    }

    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onPermissionRequestCanceled(permissionRequest);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onProgressChanged(view, newProgress);
        }
    }

    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedIcon(view, icon);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedTitle(view, title);
        }
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    public void onRequestFocus(WebView view) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onRequestFocus(view);
        }
    }

    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onShowCustomView(view, callback);
        }
    }

    /**
     * Returns false with no target, and filePathCallback is never invoked by this class.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return this.mSuperMethods != null ? this.mSuperMethods.onShowFileChooser(webView, filePathCallback, fileChooserParams) : false;
    }

    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.openFileChooser(uploadMsg, acceptType, capture);
        }
    }

    /**
     * Package-private hook that installs the forwarding target. Passing null restores the
     * fallbacks. The field is plain and unsynchronized, so the change takes effect on the next
     * callback made on this thread.
     */
    void setSuperMethods(IWebChromeClient superMethods) {
        this.mSuperMethods = superMethods;
    }

    /**
     * The Message is forwarded as is. With no target, nothing happens.
     */
    public void setupAutoFill(Message msg) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.setupAutoFill(msg);
        }
    }
}
