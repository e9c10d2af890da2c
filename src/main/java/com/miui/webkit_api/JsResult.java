/*
 * Wraps a JavaScript dialog result object and forwards cancel and confirm to it by reflection. A
 * Prototype holding the two Method handles is built on the first call, either from the wrapped
 * object's class or, when the object is null, from the class loaded by name. Each call then
 * invokes its handle on the wrapped object.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

public class JsResult {
    /**
     * Names the same class that Prototype loads by name when the wrapped object is null.
     */
    static final String CLASS_NAME = "com.miui.webkit.JsResult";

    private Object mObject;

    JsResult(Object object) {
        mObject = object;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    /**
     * Declared final, so subclasses cannot override it; JsPromptResult adds confirm(String) as an
     * overload instead.
     */
    public final void cancel() {
        getPrototype().cancel(mObject);
    }

    public final void confirm() {
        getPrototype().confirm(mObject);
    }

    /**
     * Package-private accessor for the raw object; JsPromptResult overrides it to return its own
     * copy, which holds the same object.
     */
    Object getObject() {
        return mObject;
    }

    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        private Method mConfirmMethod;

        public Prototype(Object object) {
            try {
                if (object != null) {
                    mClass = object.getClass();
                } else {
                    ClassLoader classLoader = WebViewApplication.getClassLoader();
                    mClass = classLoader.loadClass("com.miui.webkit.JsResult");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }

            // Each lookup is tried on its own, so a missing method leaves only its handle null,
            // and only the matching call fails, with a RuntimeException wrapping
            // NoSuchMethodException.
            try {
                mCancelMethod = mClass.getMethod("cancel");
            } catch (Exception e) {
            }
            try {
                mConfirmMethod = mClass.getMethod("confirm");
            } catch (Exception e) {
            }
        }

        public final void cancel(Object object) {
            try {
                if(mCancelMethod != null) {
                    mCancelMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("cancel");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public final void confirm(Object object) {
            try {
                if(mConfirmMethod != null) {
                    mConfirmMethod.invoke(object);
                } else {
                    throw new NoSuchMethodException("confirm");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
