/*
 * Wraps an object of the runtime's SslErrorHandler class and forwards cancel and proceed to it
 * through reflection. On first use the wrapper builds a Prototype that looks up both no-argument
 * methods on the wrapped object's class, or on the class loaded by name when the object is null.
 * Each public call then invokes the cached Method on the wrapped object; a method that was not
 * found, or any failure while invoking, comes back as a RuntimeException.
 */
package com.miui.webkit_api;

import android.os.Handler;

import java.lang.reflect.Method;

/**
 * Ssl error handler class.
 *
 * <p>Handles SSL errors in WebView.
 */
public class SslErrorHandler extends Handler {

    static final String CLASS_NAME = "com.miui.webkit.SslErrorHandler";

    private Prototype mPrototype;

    private Object mObject;

    SslErrorHandler(Object obj) {
        mObject = obj;
    }

    private Prototype getPrototype() {
        // The Prototype is built lazily, so creating a wrapper does no reflection; class-loading
        // failures appear only at the first cancel or proceed.
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }

        return mPrototype;
    }

    /**
     * Instructs the WebView that encountered the SSL certificate error to
     * terminate communication with the server.
     */
    public void cancel() {
        getPrototype().cancel(mObject);
    }

    Object getObject() {
        return mObject;
    }

    /**
     * Instructs the WebView that encountered the SSL certificate error to
     * ignore the error and continue communicating with the server.
     */
    public void proceed() {
        getPrototype().proceed(mObject);
    }

    private static class Prototype {
        private Class<?> mClass;

        private Method mCancelMethod;
        private Method mProceedMethod;

        public Prototype(Object obj) {
            try {
                if (obj != null) {
                    mClass = obj.getClass();
                } else {
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Lookup failures are swallowed so a class lacking one method still supports the
            // other; the missing one fails only when called.
            try {
                mProceedMethod = mClass.getMethod("proceed");
            } catch (Exception ignored) {}

            try {
                mCancelMethod = mClass.getMethod("cancel");
            } catch (Exception ignored) {}
        }

        public void cancel(Object obj) {
            try {
                if (mCancelMethod != null) {
                    mCancelMethod.invoke(obj);
                } else {
                    throw new NoSuchMethodException("cancel");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void proceed(Object obj) {
            try {
                if (mProceedMethod != null) {
                    mProceedMethod.invoke(obj);
                } else {
                    throw new NoSuchMethodException("proceed");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
