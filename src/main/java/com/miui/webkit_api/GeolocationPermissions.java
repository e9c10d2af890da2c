/*
 * Holds an engine geolocation permissions object and adapts the engine's prompt callback so a
 * client can answer it. CallbackAdapter calls the engine object's invoke method by reflection,
 * finding that method on first use.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

/**
 * Wraps the engine's GeolocationPermissions object; its callback is answered through reflection.
 */
public class GeolocationPermissions {
    private Object mObject;

    GeolocationPermissions(Object object) {
        mObject = object;
    }

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    /**
     * Adapts the engine's callback object to the public Callback interface.
     */
    static class CallbackAdapter implements Callback {
        private Object mObject;
        private Method mInvokeMethod;

        CallbackAdapter(Object callback) {
            mObject = callback;
        }

        Object getObject() {
            return mObject;
        }

        public void invoke(String origin, boolean allow, boolean retain) {
            try {
                // The method is looked up on the first answer and kept, so later answers skip the
                // search; any lookup or call failure reaches the caller as a RuntimeException.
                if (mInvokeMethod == null) {
                    mInvokeMethod = mObject.getClass().getMethod("invoke", String.class, boolean.class, boolean.class);
                }
                mInvokeMethod.invoke(mObject, origin, allow, retain);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
