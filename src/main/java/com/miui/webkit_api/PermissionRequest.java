package com.miui.webkit_api;

import android.net.Uri;

import java.lang.reflect.Method;

/**
 * This class represents the resources accessed by the embedded content in a
 * WebView.
 * <p/>
 * When a resource, such as video or audio stream, is accessed, the request is
 * forwarded to the host application via
 * {@link com.miui.webkit_api.WebChromeClient#onPermissionRequest}
 */
public class PermissionRequest {

    /**
     * Fully qualified name of the wrapped implementation class, loaded by name when the wrapper
     * holds no object.
     */
    static final String CLASS_NAME = "com.miui.webkit.PermissionRequest";

    /**
     * Resource belonging to the Protected Media ID, i.e. DRM.
     * Possible use cases: viewing a secure video, secure video call.
     */
    public static final String RESOURCE_PROTECTED_MEDIA_ID =
            "com.miui.webkit.resource.PROTECTED_MEDIA_ID";

    /**
     * Resource for video capture.
     * Note: recording video may start in background.
     */
    public static final String RESOURCE_VIDEO_CAPTURE =
            "com.miui.webkit.resource.VIDEO_CAPTURE";

    /**
     * Resource for audio capture.
     * Note: recording audio may start in background.
     */
    public static final String RESOURCE_AUDIO_CAPTURE =
            "com.miui.webkit.resource.AUDIO_CAPTURE";

    private Prototype mPrototype;
    private Object mObject;

    /**
     * Package-private: wraps a request object supplied by the implementation.
     */
    PermissionRequest(Object obj) {
        mObject = obj;
    }

    /**
     * Reflection happens on first use and is cached for the lifetime of this wrapper only.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }

        return mPrototype;
    }

    /**
     * Deny the request.
     */
    public void deny() {
        getPrototype().deny(mObject);
    }

    /**
     * Gives package code access to the wrapped request object.
     */
    Object getObject() {
        return mObject;
    }

    /**
     * Get the origin of the web content attempting to access the restricted
     * resources.
     */
    public Uri getOrigin() {
        return getPrototype().getOrigin(mObject);
    }

    /**
     * Get the resources being accessed.
     */
    public String[] getResources() {
        // Returns the implementation's array as received from the reflective call.
        return getPrototype().getResources(mObject);
    }

    /**
     * Call this method to grant origin the permission to access the given
     * resources.
     */
    public void grant(String[] resources) {
        getPrototype().grant(mObject, resources);
    }

    /**
     * Caches reflected Method handles for one implementation class and turns every reflective
     * failure into an unchecked RuntimeException.
     */
    private static class Prototype {
        private Class<?> mClass;

        private Method mDenyMethod;
        private Method mGetOriginMethod;
        private Method mGetResourcesMethod;
        private Method mGrantMethod;

        /**
         * A null object falls back to loading the class by name; if that fails, construction
         * throws.
         */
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

            try {
                // Each lookup may fail on its own; the field stays null and only the matching call
                // throws later.
                mGetOriginMethod = mClass.getMethod("getOrigin");
            } catch (Exception ignored) {}

            try {
                mGetResourcesMethod = mClass.getMethod("getResources");
            } catch (Exception ignored) {}

            try {
                mGrantMethod = mClass.getMethod("grant", String[].class);
            } catch (Exception ignored) {}

            try {
                mDenyMethod = mClass.getMethod("deny");
            } catch (Exception ignored) {}
        }

        public void deny(Object obj) {
            try {
                if (mDenyMethod != null) {
                    mDenyMethod.invoke(obj);
                } else {
                    throw new NoSuchMethodException("deny");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public Uri getOrigin(Object obj) {
            try {
                if (mGetOriginMethod != null) {
                    // The result is cast to android.net.Uri, so the implementation must return
                    // that type.
                    return (Uri) mGetOriginMethod.invoke(obj);
                } else {
                    throw new NoSuchMethodException("getOrigin");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String[] getResources(Object obj) {
            try {
                if (mGetResourcesMethod != null) {
                    return (String[]) mGetResourcesMethod.invoke(obj);
                } else {
                    throw new NoSuchMethodException("getResources");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void grant(Object obj, String[] resources) {
            try {
                if (mGrantMethod != null) {
                    // pass the array as a single argument, not as varargs
                    mGrantMethod.invoke(obj, (Object) resources);
                } else {
                    throw new NoSuchMethodException("grant");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
