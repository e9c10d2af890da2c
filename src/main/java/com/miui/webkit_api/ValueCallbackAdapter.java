/*
 * Adapts an object of another class to ValueCallback by calling its public onReceiveValue(Object)
 * through reflection. The Prototype is built on first delivery from the wrapped object's own
 * class, so a null wrapped object fails at that point. A failed lookup is ignored until a value is
 * delivered, then raised as a RuntimeException, as are errors thrown while invoking.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

class ValueCallbackAdapter<T> implements ValueCallback<T> {

    private Prototype mPrototype;

    private Object mObject;

    ValueCallbackAdapter(Object object) {
        mObject = object;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject.getClass());
        }

        return mPrototype;
    }

    Object getObject() {
        return mObject;
    }

    @Override
    public void onReceiveValue(T t) {
        getPrototype().onReceiveValue(mObject, t);
    }

    private static class Prototype {
        private Class<?> mClass;

        private Method mOnReceiveValueMethod;

        public Prototype(Class<?> class_) {
            mClass = class_;

            try {
                // Looking up by parameter type Object matches the erased signature of a generic
                // onReceiveValue(T).
                mOnReceiveValueMethod = mClass.getMethod("onReceiveValue", Object.class);
                // The callback's class may be an anonymous or lambda class of another package.
                mOnReceiveValueMethod.setAccessible(true);
            } catch (Exception ignored) {}
        }

        public void onReceiveValue(Object obj, Object t) {
            try {
                if (mOnReceiveValueMethod != null) {
                    mOnReceiveValueMethod.invoke(obj, t);
                } else {
                    throw new NoSuchMethodException("onReceiveValue");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
