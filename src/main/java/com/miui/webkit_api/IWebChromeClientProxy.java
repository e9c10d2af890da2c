/*
 * Forwards every chrome-client callback to an arbitrary object whose class is only known at run
 * time, by calling same-named public methods on it through reflection. The outer class implements
 * IWebChromeClient: each callback replaces its wrapper arguments with what their getObject()
 * returns, or null, and hands the call to a nested Prototype. Prototype looks up each target
 * method once, when the proxy first forwards a call, and then invokes it on the wrapped object.
 * Any failure, whether a method was not found, the target threw, or the result had the wrong type,
 * reaches the caller as an unchecked RuntimeException.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Holds one wrapped object and a lazily built Prototype for its class; nothing is resolved until
 * the first callback arrives.
 */
class IWebChromeClientProxy implements IWebChromeClient {
    // Resolves the wrapped client's methods by reflection; a method that is not found stays null
    // and calling it throws.
    private static class Prototype {
        /**
         * The runtime class of the wrapped object; every lookup in the constructor is made against
         * it, so methods inherited from public superclasses are found too.
         */
        private Class<?> mClass;

        /**
         * Each Method field is either the resolved public method or null; the forwarding methods
         * below check for null before invoking.
         */
        private Method mOnProgressChangedMethod;
        private Method mOnReceivedTitleMethod;
        private Method mOnReceivedIconMethod;
        private Method mOnReceivedTouchIconUrlMethod;
        private Method mOnShowCustomViewMethod;
        /**
         * The overload of onShowCustomView that also takes an int orientation, kept apart from the
         * two-argument one above.
         */
        private Method mOnShowCustomViewMethod1;
        private Method mOnHideCustomViewMethod;
        private Method mOnCreateWindowMethod;
        private Method mOnRequestFocusMethod;
        private Method mOnCloseWindowMethod;
        private Method mOnJsAlertMethod;
        private Method mOnJsConfirmMethod;
        private Method mOnJsPromptMethod;
        private Method mOnJsBeforeUnloadMethod;

        private Method mOnExceededDatabaseQuotaMethod;
        private Method mOnReachedMaxAppCacheSizeMethod;
        private Method mOnGeolocationPermissionsShowPromptMethod;
        private Method mOnGeolocationPermissionsHidePromptMethod;
        private Method mOnPermissionRequestMethod;
        private Method mOnPermissionRequestCanceledMethod;
        private Method mOnJsTimeoutMethod;
        private Method mOnConsoleMessageMethod;
        /**
         * The single-argument onConsoleMessage overload, which returns a boolean, as opposed to
         * the three-argument void one above.
         */
        private Method mOnConsoleMessageMethod1;
        private Method mGetDefaultVideoPosterMethod;
        private Method mGetVideoLoadingProgressViewMethod;
        private Method mGetVisitedHistoryMethod;
        private Method mOnShowFileChooserMethod;
        private Method mOpenFileChooserMethod;
        private Method mSetupAutoFillMethod;
        

        /**
         * Each lookup sits in its own try block, so a missing method leaves only its own field
         * null and later lookups still run. getMethod matches parameter types exactly and sees
         * only public methods.
         */
        public Prototype(Class<?> cls) {
            mClass = cls;
            
            try {
                // Exact matching means the target must declare onProgressChanged(Object, int): a
                // parameter typed as a concrete view class, or Integer instead of int, fails this
                // lookup and leaves the field null.
                mOnProgressChangedMethod = mClass.getMethod("onProgressChanged", Object.class, int.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedTitleMethod = mClass.getMethod("onReceivedTitle", Object.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedIconMethod = mClass.getMethod("onReceivedIcon", Object.class, Bitmap.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedTouchIconUrlMethod = mClass.getMethod("onReceivedTouchIconUrl", Object.class, String.class, boolean.class);
            } catch (Exception e) {
            }
            try {
                // Unlike most lookups here, the first parameter is View rather than Object,
                // because the View is passed through unchanged, so the target must declare it as
                // View.
                mOnShowCustomViewMethod = mClass.getMethod("onShowCustomView", View.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnShowCustomViewMethod1 = mClass.getMethod("onShowCustomView", View.class, int.class, Object.class);
            } catch (Exception e) {
            }
            try {
                // A zero-argument lookup; the proxy passes no arguments because the interface
                // method has none.
                mOnHideCustomViewMethod = mClass.getMethod("onHideCustomView");
            } catch (Exception e) {
            }
            try {
                mOnCreateWindowMethod = mClass.getMethod("onCreateWindow", Object.class, boolean.class, boolean.class, Message.class);
            } catch (Exception e) {
            }
            try {
                mOnRequestFocusMethod = mClass.getMethod("onRequestFocus", Object.class);
            } catch (Exception e) {
            }
            try {
                mOnCloseWindowMethod = mClass.getMethod("onCloseWindow", Object.class);
            } catch (Exception e) {
            }
            try {
                mOnJsAlertMethod = mClass.getMethod("onJsAlert", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnJsConfirmMethod = mClass.getMethod("onJsConfirm", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnJsPromptMethod = mClass.getMethod("onJsPrompt", Object.class, String.class, String.class, String.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnJsBeforeUnloadMethod = mClass.getMethod("onJsBeforeUnload", Object.class, String.class, String.class, Object.class);
            } catch (Exception e) {
            }
            try {
                // Six parameters in order: two strings, three longs, then the updater object that
                // the caller has already converted.
                mOnExceededDatabaseQuotaMethod = mClass.getMethod("onExceededDatabaseQuota", String.class, String.class, long.class, long.class, long.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnReachedMaxAppCacheSizeMethod = mClass.getMethod("onReachedMaxAppCacheSize", long.class, long.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnGeolocationPermissionsShowPromptMethod = mClass.getMethod("onGeolocationPermissionsShowPrompt", String.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOnGeolocationPermissionsHidePromptMethod = mClass.getMethod("onGeolocationPermissionsHidePrompt");
            } catch (Exception e) {
            }
            try {
                mOnPermissionRequestMethod = mClass.getMethod("onPermissionRequest", Object.class);
            } catch (Exception e) {
            }
            try {
                mOnPermissionRequestCanceledMethod = mClass.getMethod("onPermissionRequestCanceled", Object.class);
            } catch (Exception e) {
            }
            try {
                mOnJsTimeoutMethod = mClass.getMethod("onJsTimeout");
            } catch (Exception e) {
            }
            try {
                // The three-argument console overload; the call path here does not use the boolean
                // result.
                mOnConsoleMessageMethod = mClass.getMethod("onConsoleMessage", String.class, int.class, String.class);
            } catch (Exception e) {
            }
            try {
                // Same name as the lookup above but a different parameter list, so getMethod
                // resolves a different method.
                mOnConsoleMessageMethod1 = mClass.getMethod("onConsoleMessage", Object.class);
            } catch (Exception e) {
            }
            try {
                mGetDefaultVideoPosterMethod = mClass.getMethod("getDefaultVideoPoster");
            } catch (Exception e) {
            }
            try {
                mGetVideoLoadingProgressViewMethod = mClass.getMethod("getVideoLoadingProgressView");
            } catch (Exception e) {
            }
            try {
                mGetVisitedHistoryMethod = mClass.getMethod("getVisitedHistory", Object.class);
            } catch (Exception e) {
            }
            try {
                mOnShowFileChooserMethod = mClass.getMethod("onShowFileChooser", Object.class, Object.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mOpenFileChooserMethod = mClass.getMethod("openFileChooser", Object.class, String.class, String.class);
            } catch (Exception e) {
            }
            try {
                // Message is an Android framework type and is passed through untouched, so the
                // target must declare Message exactly.
                mSetupAutoFillMethod = mClass.getMethod("setupAutoFill", Message.class);
            } catch (Exception e) {
            }
        }

        /**
         * Every forwarder follows this pattern. When the field is null, NoSuchMethodException is
         * thrown inside the try, so it is wrapped like any other failure. Exceptions thrown by the
         * target reach the catch wrapped in InvocationTargetException. The caller therefore always
         * sees a RuntimeException whose cause shows what went wrong.
         */
        public void onProgressChanged(Object object, Object view, int newProgress) {
            try {
                if (mOnProgressChangedMethod != null) {
                    // invoke boxes newProgress to Integer, and reflection unboxes it again for the
                    // int parameter that the lookup required.
                    mOnProgressChangedMethod.invoke(object, view, newProgress);
                } else {
                    throw new NoSuchMethodException("onProgressChanged");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Forwards a title string unchanged; a null title is passed as null.
         */
        public void onReceivedTitle(Object object, Object view, String title) {
            try {
                if (mOnReceivedTitleMethod != null) {
                    mOnReceivedTitleMethod.invoke(object, view, title);
                } else {
                    throw new NoSuchMethodException("onReceivedTitle");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedIcon(Object object, Object view, Bitmap icon) {
            try {
                if (mOnReceivedIconMethod != null) {
                    mOnReceivedIconMethod.invoke(object, view, icon);
                } else {
                    throw new NoSuchMethodException("onReceivedIcon");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The boolean flag is boxed for invoke and unboxed against the boolean.class parameter
         * matched in the constructor.
         */
        public void onReceivedTouchIconUrl(Object object, Object view, String url, boolean precomposed) {
            try {
                if (mOnReceivedTouchIconUrlMethod != null) {
                    mOnReceivedTouchIconUrlMethod.invoke(object, view, url, precomposed);
                } else {
                    throw new NoSuchMethodException("onReceivedTouchIconUrl");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onShowCustomView(Object object, View view, Object callback) {
            try {
                if (mOnShowCustomViewMethod != null) {
                    mOnShowCustomViewMethod.invoke(object, view, callback);
                } else {
                    throw new NoSuchMethodException("onShowCustomView");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        
        /**
         * The suffix keeps this four-argument forwarder separate from the three-argument one. The
         * exception text is still "onShowCustomView", so that text alone does not tell which
         * overload was missing.
         */
        public void onShowCustomView1(Object object, View view, int requestedOrientation, Object callback) {
            try {
                if (mOnShowCustomViewMethod1 != null) {
                    mOnShowCustomViewMethod1.invoke(object, view, requestedOrientation, callback);
                } else {
                    throw new NoSuchMethodException("onShowCustomView");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Receives only the target object, because the resolved method takes no arguments.
         */
        public void onHideCustomView(Object object) {
            try {
                if (mOnHideCustomViewMethod != null) {
                    mOnHideCustomViewMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("onHideCustomView");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * For methods that return a value, invoke gives back an Object. The cast to Boolean
         * requires the target to return boolean or Boolean. If the target returns null, or is
         * void, unboxing throws a NullPointerException inside the try, and it is wrapped like
         * other failures.
         */
        public boolean onCreateWindow(Object object, Object view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                if (mOnCreateWindowMethod != null) {
                    return ((Boolean) mOnCreateWindowMethod.invoke(object, view, isDialog, isUserGesture, resultMsg)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onCreateWindow");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onRequestFocus(Object object, Object view) {
            try {
                if (mOnRequestFocusMethod != null) {
                    mOnRequestFocusMethod.invoke(object, view);
                } else {
                    throw new NoSuchMethodException("onRequestFocus");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onCloseWindow(Object object, Object view) {
            try {
                if (mOnCloseWindowMethod != null) {
                    mOnCloseWindowMethod.invoke(object, view);
                } else {
                    throw new NoSuchMethodException("onCloseWindow");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The four JS dialog forwarders share one shape: view object, url, message, optional
         * default value, then the result object, with the target's boolean returned as is.
         */
        public boolean onJsAlert(Object object, Object view, String url, String message, Object result) {
            try {
                if (mOnJsAlertMethod != null) {
                    return ((Boolean) mOnJsAlertMethod.invoke(object, view, url, message, result)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onJsAlert");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean onJsConfirm(Object object, Object view, String url, String message, Object result) {
            try {
                if (mOnJsConfirmMethod != null) {
                    return ((Boolean) mOnJsConfirmMethod.invoke(object, view, url, message, result)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onJsConfirm");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean onJsPrompt(Object object, Object view, String url, String message, String defaultValue, Object result) {
            try {
                if (mOnJsPromptMethod != null) {
                    return ((Boolean) mOnJsPromptMethod.invoke(object, view, url, message, defaultValue, result)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onJsPrompt");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean onJsBeforeUnload(Object object, Object view, String url, String message, Object result) {
            try {
                if (mOnJsBeforeUnloadMethod != null) {
                    return ((Boolean) mOnJsBeforeUnloadMethod.invoke(object, view, url, message, result)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onJsBeforeUnload");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The argument order here must match the six-parameter lookup exactly, or invoke fails
         * with IllegalArgumentException, which is then wrapped.
         */
        public void onExceededDatabaseQuota(Object object, String url,  String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, Object quotaUpdater) {
            try {
                if (mOnExceededDatabaseQuotaMethod != null) {
                    mOnExceededDatabaseQuotaMethod.invoke(object, url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                } else {
                    throw new NoSuchMethodException("onExceededDatabaseQuota");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReachedMaxAppCacheSize(Object object, long requiredStorage, long quota, Object quotaUpdater) {
            try {
                if (mOnReachedMaxAppCacheSizeMethod != null) {
                    mOnReachedMaxAppCacheSizeMethod.invoke(object, requiredStorage, quota, quotaUpdater);
                } else {
                    throw new NoSuchMethodException("onReachedMaxAppCacheSize");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * origin is passed as a String; callback has already been turned into its underlying
         * object by the outer class.
         */
        public void onGeolocationPermissionsShowPrompt(Object object, String origin, Object callback) {
            try {
                if (mOnGeolocationPermissionsShowPromptMethod != null) {
                    mOnGeolocationPermissionsShowPromptMethod.invoke(object, origin, callback);
                } else {
                    throw new NoSuchMethodException("onGeolocationPermissionsShowPrompt");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onGeolocationPermissionsHidePrompt(Object object) {
            try {
                if (mOnGeolocationPermissionsHidePromptMethod != null) {
                    mOnGeolocationPermissionsHidePromptMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("onGeolocationPermissionsHidePrompt");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onPermissionRequest(Object object, Object request) {
            try {
                if (mOnPermissionRequestMethod != null) {
                    mOnPermissionRequestMethod.invoke(object, request);
                } else {
                    throw new NoSuchMethodException("onPermissionRequest");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onPermissionRequestCanceled(Object object, Object request) {
            try {
                if (mOnPermissionRequestCanceledMethod != null) {
                    mOnPermissionRequestCanceledMethod.invoke(object, request);
                } else {
                    throw new NoSuchMethodException("onPermissionRequestCanceled");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Zero-argument method with a boolean result; the same unboxing rules as onCreateWindow
         * apply.
         */
        public boolean onJsTimeout(Object object) {
            try {
                if (mOnJsTimeoutMethod != null) {
                    return ((Boolean) mOnJsTimeoutMethod.invoke(object)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onJsTimeout");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onConsoleMessage(Object object, String message, int lineNumber, String sourceID) {
            try {
                if (mOnConsoleMessageMethod != null) {
                    mOnConsoleMessageMethod.invoke(object, message, lineNumber, sourceID);
                } else {
                    throw new NoSuchMethodException("onConsoleMessage");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Mirrors onConsoleMessage1 on the outer side, which picks this forwarder for the
         * ConsoleMessage overload.
         */
        public boolean onConsoleMessage1(Object object, Object consoleMessage) {
            try {
                if (mOnConsoleMessageMethod1 != null) {
                    return ((Boolean) mOnConsoleMessageMethod1.invoke(object, consoleMessage)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onConsoleMessage");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * invoke's result is cast to Bitmap. A null return passes through as null, and a value of
         * another type fails the cast and is wrapped.
         */
        public Bitmap getDefaultVideoPoster(Object object) {
            try {
                if (mGetDefaultVideoPosterMethod != null) {
                    return (Bitmap) mGetDefaultVideoPosterMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("getDefaultVideoPoster");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The same as getDefaultVideoPoster but cast to View.
         */
        public View getVideoLoadingProgressView(Object object) {
            try {
                if (mGetVideoLoadingProgressViewMethod != null) {
                    return (View) mGetVideoLoadingProgressViewMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("getVideoLoadingProgressView");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The callback object is handed over; anything it receives later happens in the target's
         * code, outside this proxy.
         */
        public void getVisitedHistory(Object object, Object callback) {
            try {
                if (mGetVisitedHistoryMethod != null) {
                    mGetVisitedHistoryMethod.invoke(object, callback);
                } else {
                    throw new NoSuchMethodException("getVisitedHistory");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Three Object parameters, matching what the outer onShowFileChooser produces after
         * converting each wrapper.
         */
        public boolean onShowFileChooser(Object object, Object webView, Object filePathCallback, Object fileChooserParams) {
            try {
                if (mOnShowFileChooserMethod != null) {
                    return ((Boolean) mOnShowFileChooserMethod.invoke(object, webView, filePathCallback, fileChooserParams)).booleanValue();
                } else {
                    throw new NoSuchMethodException("onShowFileChooser");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * acceptType and capture are plain strings and pass through unchanged.
         */
        public void openFileChooser(Object object, Object uploadFile, String acceptType, String capture) {
            try {
                if (mOpenFileChooserMethod != null) {
                    mOpenFileChooserMethod.invoke(object, uploadFile, acceptType, capture);
                } else {
                    throw new NoSuchMethodException("openFileChooser");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setupAutoFill(Object object, Message aMsg) {
            try {
                if (mSetupAutoFillMethod != null) {
                    mSetupAutoFillMethod.invoke(object, aMsg);
                } else {
                    throw new NoSuchMethodException("setupAutoFill");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The object that receives every forwarded call, passed as the receiver of each Method.invoke.
     */
    private Object mObject;
    /**
     * Null until the first forwarded callback; built from mObject's class and reused for every
     * later call on this proxy.
     */
    private Prototype mPrototype;

    /**
     * Only stores the target; no reflection runs here, so a proxy that never receives a callback
     * never pays for the lookups.
     */
    public IWebChromeClientProxy(Object object) {
        mObject = object;
    }

    /**
     * Creates the Prototype on first use. A null mObject makes this throw NullPointerException on
     * getClass. There is no locking, so two threads arriving first can each build one; both
     * resolve the same methods from the same class and the later assignment stays.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject.getClass());
        }

        return mPrototype;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null view is forwarded as null. Otherwise the WebView wrapper is replaced by what its
        // getObject() returns, which is why the target declares this parameter as Object.
        getPrototype().onProgressChanged(mObject, (view == null) ? null : view.getObject(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        getPrototype().onReceivedTitle(mObject, (view == null) ? null : view.getObject(), title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        getPrototype().onReceivedIcon(mObject, (view == null) ? null : view.getObject(), icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        getPrototype().onReceivedTouchIconUrl(mObject, (view == null) ? null : view.getObject(), url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The callback must be a CustomViewCallbackAdapter. Any other implementation throws
        // ClassCastException here, before Prototype's try block, so that exception is not wrapped
        // in RuntimeException.
        getPrototype().onShowCustomView(mObject, view, (callback == null) ? null : ((WebChromeClient.CustomViewCallbackAdapter) callback).getObject());
    }
    
    @Override
    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The deprecated orientation overload goes to onShowCustomView1, which uses the separately
        // resolved four-argument method.
        getPrototype().onShowCustomView1(mObject, view, requestedOrientation, (callback == null) ? null : ((WebChromeClient.CustomViewCallbackAdapter) callback).getObject());
    }

    @Override
    public void onHideCustomView() {
        getPrototype().onHideCustomView(mObject);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The target's boolean is returned directly. For example, if the target returns true, the
        // caller gets true; if it was never resolved, the caller gets a RuntimeException instead
        // of a default.
        return getPrototype().onCreateWindow(mObject, (view == null) ? null : view.getObject(), isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        getPrototype().onRequestFocus(mObject, (view == null) ? null : view.getObject());
    }

    @Override
    public void onCloseWindow(WebView window) {
        getPrototype().onCloseWindow(mObject, (window == null) ? null : window.getObject());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // result is checked with != rather than ==, but the effect is the same as for view: null
        // stays null, otherwise getObject() is forwarded.
        return getPrototype().onJsAlert(mObject, (view == null) ? null : view.getObject(), url, message, (result != null) ? result.getObject() : null);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return getPrototype().onJsConfirm(mObject, (view == null) ? null : view.getObject(), url, message, (result != null) ? result.getObject() : null);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The JsPromptResult is converted with the same getObject() call as the JsResult in the
        // other dialog methods.
        return getPrototype().onJsPrompt(mObject, (view == null) ? null : view.getObject(), url, message, defaultValue, (result != null) ? result.getObject() : null);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return getPrototype().onJsBeforeUnload(mObject, (view == null) ? null : view.getObject(), url, message, (result != null) ? result.getObject() : null);
    }

    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
        long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The updater must be a WebStorage.QuotaUpdaterAdapter, or the cast throws
        // ClassCastException outside Prototype's wrapping. quota, estimatedDatabaseSize and
        // totalQuota are forwarded unchanged as longs.
        getPrototype().onExceededDatabaseQuota(mObject, url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, (quotaUpdater == null) ? null : ((WebStorage.QuotaUpdaterAdapter) quotaUpdater).getObject());
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Same adapter cast as onExceededDatabaseQuota, with only the two longs forwarded before
        // it.
        getPrototype().onReachedMaxAppCacheSize(mObject, requiredStorage, quota, (quotaUpdater == null) ? null : ((WebStorage.QuotaUpdaterAdapter) quotaUpdater).getObject());
    }
    
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Requires a GeolocationPermissions.CallbackAdapter; the origin string passes through
        // unchanged.
        getPrototype().onGeolocationPermissionsShowPrompt(mObject, origin, (callback == null) ? null : ((GeolocationPermissions.CallbackAdapter) callback).getObject());
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        getPrototype().onGeolocationPermissionsHidePrompt(mObject);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // PermissionRequest exposes getObject() directly, so no adapter cast is needed, unlike the
        // callback parameters.
        getPrototype().onPermissionRequest(mObject, (request == null) ? null : request.getObject());
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        getPrototype().onPermissionRequestCanceled(mObject, (request == null) ? null : request.getObject());
    }

    @Override
    public boolean onJsTimeout() {
        // No arguments to convert; the result comes straight from the target's boolean method.
        return getPrototype().onJsTimeout(mObject);
    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Goes to the three-argument lookup; the int line number is boxed and unboxed on the way.
        getPrototype().onConsoleMessage(mObject, message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Routes to onConsoleMessage1, the forwarder bound to the single-Object-parameter
        // overload, and returns its boolean.
        return getPrototype().onConsoleMessage1(mObject, (consoleMessage == null) ? null : consoleMessage.getObject());
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returns whatever Bitmap the target produces, including null.
        return getPrototype().getDefaultVideoPoster(mObject);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return getPrototype().getVideoLoadingProgressView(mObject);
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The cast to ValueCallbackAdapter ignores the String[] type argument, which is erased at
        // run time; a callback of another class fails the cast here.
        getPrototype().getVisitedHistory(mObject, (callback == null) ? null : ((ValueCallbackAdapter) callback).getObject());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Three independent null checks, so any of the three arguments may be null without
        // affecting the others; both casts or getObject() calls must succeed before the target is
        // reached.
        return getPrototype().onShowFileChooser(mObject, (webView == null) ? null : webView.getObject(), (filePathCallback == null) ? null : ((ValueCallbackAdapter) filePathCallback).getObject(), (fileChooserParams == null) ? null : fileChooserParams.getObject());
    }

    @Override
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // uploadFile goes through the same ValueCallbackAdapter cast as the other value callbacks;
        // the two strings are unchanged.
        getPrototype().openFileChooser(mObject, (uploadFile == null) ? null : ((ValueCallbackAdapter) uploadFile).getObject(), acceptType, capture);
    }

    @Override
    public void setupAutoFill(Message aMsg) {
        // The Message is forwarded untouched, matching the Message-typed parameter required by the
        // lookup.
        getPrototype().setupAutoFill(mObject, aMsg);
    }
}
