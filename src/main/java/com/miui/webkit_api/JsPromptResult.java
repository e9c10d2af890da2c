/*
 * Wraps a prompt result object and forwards confirm(String) to it by reflection, on top of the
 * no-argument cancel and confirm it inherits from JsResult.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

public class JsPromptResult extends JsResult {
    static final String CLASS_NAME = "com.miui.webkit.JsPromptResult";

    private Object mObject;

    /**
     * Hands the same object to JsResult and keeps its own copy, since each class's private
     * Prototype reads its own field.
     */
    JsPromptResult(Object object) {
        super(object);
        mObject = object;
    }

    /**
     * This Prototype is separate from JsResult's, so the first confirm(String) runs its own class
     * lookup even if cancel or confirm() already ran.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    public void confirm(String result) {
        getPrototype().confirm(mObject, result);
    }

    @Override
    Object getObject() {
        return mObject;
    }

    private Prototype mPrototype;

    private static class Prototype {
        private Class<?> mClass;
        private Method mConfirmMethod;

        public Prototype(Object object) {
            try {
                if (object != null) {
                    mClass = object.getClass();
                } else {
                    // With a null object, the class is loaded by name from WebViewApplication's
                    // loader; a load failure is thrown out of getPrototype as RuntimeException.
                    ClassLoader classLoader = WebViewApplication.getClassLoader();
                    mClass = classLoader.loadClass("com.miui.webkit.JsPromptResult");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }

            try {
                // Looks up confirm(String) only; a miss leaves the field null, and confirm then
                // throws RuntimeException wrapping NoSuchMethodException.
                mConfirmMethod = mClass.getMethod("confirm", String.class);
            } catch (Exception e) {
            }
        }

        public void confirm(Object object, String result) {
            try {
                if(mConfirmMethod != null) {
                    mConfirmMethod.invoke(object, result);
                } else {
                    throw new NoSuchMethodException("confirm");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
