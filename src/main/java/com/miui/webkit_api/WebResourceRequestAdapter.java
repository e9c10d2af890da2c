/*
 * Presents an engine request object as this package's WebResourceRequest by calling the engine
 * type's methods through reflection. The adapter keeps the wrapped object, and on the first
 * interface call builds a Prototype from the class that WebPrototypeObjectExtractor resolves;
 * later calls reuse that Prototype and invoke the matching Method on the wrapped object. Every
 * reflection failure, including a method the engine type lacks, reaches the caller as a
 * RuntimeException.
 */
package com.miui.webkit_api;

import android.net.Uri;

import java.lang.reflect.Method;
import java.util.Map;

class WebResourceRequestAdapter implements WebResourceRequest {

    /**
     * Holds the Method handles looked up on the engine's request type.
     */
    private static class Prototype {
        /**
         * The engine's public request type; the handles below are looked up on it, not on the
         * runtime class of the wrapped object.
         */
        private Class<?> mClass;
        private Method mGetMethodMethod;
        private Method mGetRequestHeadersMethod;
        private Method mGetUrlMethod;
        private Method mHasGestureMethod;
        private Method mIsForMainFrameMethod;

        /**
         * Each lookup is tried on its own, so a request type lacking some methods still yields a
         * usable Prototype. A method that is missing stays null and fails only when it is called.
         */
        public Prototype(Class<?> webResourceRequestClass) {
            mClass = webResourceRequestClass;
            try {
                mGetUrlMethod = mClass.getMethod("getUrl");
            } catch (Exception e) {
                // Ignore.
            }
            try {
                mIsForMainFrameMethod = mClass.getMethod("isForMainFrame");
            } catch (Exception e) {
                // Ignore.
            }
            try {
                mHasGestureMethod = mClass.getMethod("hasGesture");
            } catch (Exception e) {
                // Ignore.
            }
            try {
                mGetMethodMethod = mClass.getMethod("getMethod");
            } catch (Exception e) {
                // Ignore.
            }
            try {
                mGetRequestHeadersMethod = mClass.getMethod("getRequestHeaders");
            } catch (Exception e) {
                // Ignore.
            }
        }

        String getMethod(Object webResourceRequest) {
            try {
                if (mGetMethodMethod == null) {
                    // Throwing here sends a missing method through the same catch, so callers get
                    // one RuntimeException shape whether the method was absent or the call failed.
                    throw new NoSuchMethodException("getMethod");
                }
                // invoke throws IllegalArgumentException if the object is not an instance of
                // mClass, and NullPointerException if it is null; both are wrapped below.
                return (String) mGetMethodMethod.invoke(webResourceRequest);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        Map<String, String> getRequestHeaders(Object webResourceRequest) {
            try {
                if (mGetRequestHeadersMethod == null) {
                    throw new NoSuchMethodException("getRequestHeaders");
                }
                // The cast is unchecked, so a map holding other key or value types is not detected
                // here, only where an entry is later read.
                return (Map<String, String>) mGetRequestHeadersMethod.invoke(webResourceRequest);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        Uri getUrl(Object webResourceRequest) {
            try {
                if (mGetUrlMethod == null) {
                    throw new NoSuchMethodException("getUrl");
                }
                return (Uri) mGetUrlMethod.invoke(webResourceRequest);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        boolean hasGesture(Object webResourceRequest) {
            try {
                if (mHasGestureMethod == null) {
                    throw new NoSuchMethodException("hasGesture");
                }
                // Unboxing a null result would throw NullPointerException inside the try, which is
                // then wrapped like any other failure.
                return (Boolean) mHasGestureMethod.invoke(webResourceRequest);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        boolean isForMainFrame(Object webResourceRequest) {
            try {
                if (mIsForMainFrameMethod == null) {
                    throw new NoSuchMethodException("isForMainFrame");
                }
                return (Boolean) mIsForMainFrameMethod.invoke(webResourceRequest);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Built once per adapter on first use, so each new adapter repeats the method lookups even
     * though the Class itself is cached.
     */
    private Prototype mPrototype;
    /**
     * The engine request object; getObject hands it back unchanged for calls that need the
     * original.
     */
    private Object mObject;

    /**
     * No reflection runs here, so construction cannot fail even when the engine type is
     * unavailable; such errors appear on the first accessor call.
     */
    WebResourceRequestAdapter(Object webResourceRequest) {
        mObject = webResourceRequest;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            // Uses the engine's public request type: the class that the engine passes in may not
            // be public, and its methods could not be called from here.
            mPrototype = new Prototype(WebPrototypeObjectExtractor.getWebResourceRequestPrototypeClass());
        }
        return mPrototype;
    }

    @Override
    public String getMethod() {
        return getPrototype().getMethod(mObject);
    }

    Object getObject() {
        return mObject;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return getPrototype().getRequestHeaders(mObject);
    }

    @Override
    public Uri getUrl() {
        return getPrototype().getUrl(mObject);
    }

    @Override
    public boolean hasGesture() {
        return getPrototype().hasGesture(mObject);
    }

    @Override
    public boolean isForMainFrame() {
        return getPrototype().isForMainFrame(mObject);
    }
}
