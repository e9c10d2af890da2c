package com.miui.webkit_api;

import java.lang.reflect.Method;

/**
 * Two-way map that maps MIME-types to file extensions and vice versa.
 *
 * <p>Use {@link #getSingleton()} to get the singleton instance of this map.
 */
public class MimeTypeMap {

    /**
     * Fully qualified name of the wrapped implementation class, resolved through
     * WebViewApplication when no instance is at hand.
     */
    static final String CLASS_NAME = "com.miui.webkit.MimeTypeMap";

    /**
     * Created lazily by getSingleton without synchronization, so two threads racing on first use
     * may each build a wrapper.
     */
    private static MimeTypeMap sMimeTypeMap;

    /**
     * Built on first use from mObject's runtime class, so a wrapper that never calls an instance
     * method never reflects.
     */
    private Prototype mPrototype;

    private Object mObject;

    /**
     * Package-private: wrappers are created around an implementation object, never constructed by
     * callers.
     */
    MimeTypeMap(Object object) {
        mObject = object;
    }

    /**
     * Returns the file extension or an empty string iff there is no
     * extension. This method is a convenience method for obtaining the
     * extension of a url and has undefined results for other Strings.
     * @param url
     * @return The file extension of the given url.
     */
    public static String getFileExtensionFromUrl(String url) {
        // Goes straight to the static reflective lookup; needs no instance and never touches
        // sMimeTypeMap.
        return Prototype.getFileExtensionFromUrl(url);
    }

    /**
     * Each wrapper keeps its own Prototype, so the method lookups are repeated once per wrapper
     * instance, not shared.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }

        return mPrototype;
    }

    /**
     * Get the singleton instance of MimeTypeMap.
     * @return The singleton instance of the MIME-type map.
     */
    public static MimeTypeMap getSingleton() {
        if (sMimeTypeMap == null) {
            // The wrapped object is whatever the implementation's static getSingleton returns; any
            // failure there surfaces as a RuntimeException here.
            sMimeTypeMap = new MimeTypeMap(Prototype.getSingleton());
        }

        return sMimeTypeMap;
    }

    /**
     * Returns the registered extension for the given MIME type. Note that some
     * MIME types map to multiple extensions. This call will return the most
     * common extension for the given MIME type.
     * @param mimeType A MIME type (i.e. text/plain)
     * @return The extension for the given MIME type that was registered or
     *  null if the given MIME type is not present in the map.
     */
    public String getExtensionFromMimeType(String mimeType) {
        return getPrototype().getExtensionFromMimeType(mObject, mimeType);
    }

    /**
     * Returns the registered MIME type for the given extension.
     * @param extension A file extension without the leading '.'
     * @return The MIME type that was registered for the given file extension
     *  or null if the given file extension is not present in the map.
     */
    public String getMimeTypeFromExtension(String extension) {
        return getPrototype().getMimeTypeFromExtension(mObject, extension);
    }

    /**
     * Exposes the wrapped implementation object for code in this package that must hand it back to
     * the implementation.
     */
    Object getObject() {
        return mObject;
    }

    /**
     * Returns true if the given file extension exists in the map.
     * @param extension A file extension without the leading '.'
     * @return True iff there is a mime type registered for the given
     *  extension.
     */
    public boolean hasExtension(String extension) {
        return getPrototype().hasExtension(mObject, extension);
    }

    /**
     * Returns true if the given MIME type exists in the map.
     * @param mimeType A MIME type (i.e. text/plain)
     * @return True iff there is an extension registered for the given
     *  MIME type.
     */
    public boolean hasMimeType(String mimeType) {
        return getPrototype().hasMimeType(mObject, mimeType);
    }

    /**
     * Caches reflected Method handles for one implementation class and turns every reflective
     * failure into an unchecked RuntimeException.
     */
    private static class Prototype {

        private Class<?> mClass;

        private Method mGetExtensionFromMimeTypeMethod;
        private Method mGetMimeTypeFromExtensionMethod;
        private Method mHasExtensionMethod;
        private Method mHasMimeTypeMethod;

        private static Method sGetFileExtensionFromUrlMethod;
        private static Method sGetSingletonMethod;

        /**
         * A null instance falls back to loading the class by name; a class that cannot be loaded
         * aborts construction.
         */
        public Prototype(Object instance) {
            try {
                if (instance != null) {
                    mClass = instance.getClass();
                } else {
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            try {
                // Each lookup is independent: a missing method leaves its field null and only the
                // matching call fails later.
                mHasMimeTypeMethod = mClass.getMethod("hasMimeType", String.class);
            } catch (Exception ignored) {}

            try {
                mGetMimeTypeFromExtensionMethod = mClass.getMethod("getMimeTypeFromExtension", String.class);
            } catch (Exception ignored) {}

            try {
                mHasExtensionMethod = mClass.getMethod("hasExtension", String.class);
            } catch (Exception ignored) {}

            try {
                mGetExtensionFromMimeTypeMethod = mClass.getMethod("getExtensionFromMimeType", String.class);
            } catch (Exception ignored) {}
        }

        /**
         * The Method is cached statically after the first successful lookup, so later calls skip
         * getMethod.
         */
        public static String getFileExtensionFromUrl(String url) {
            try {
                if (sGetFileExtensionFromUrlMethod == null) {
                    sGetFileExtensionFromUrlMethod = WebViewApplication.getObjectClass(CLASS_NAME).getMethod("getFileExtensionFromUrl", String.class);
                }

                // Only reached with a non-null method, because getMethod either returns one or
                // throws into the catch below.
                if (sGetFileExtensionFromUrlMethod != null) {
                    // Invoked with a null receiver, which works only because the target is static.
                    return (String) sGetFileExtensionFromUrlMethod.invoke(null, url);
                } else {
                    throw new NoSuchMethodException("getFileExtensionFromUrl");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        public static Object getSingleton() {
            try {
                if (sGetSingletonMethod == null) {
                    sGetSingletonMethod = WebViewApplication.getObjectClass(CLASS_NAME).getMethod("getSingleton");
                }

                if (sGetSingletonMethod != null) {
                    return sGetSingletonMethod.invoke(null);
                } else {
                    throw new NoSuchMethodException("getSingleton");
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The receiver is passed in rather than stored, so one Prototype could serve any object of
         * mClass.
         */
        public String getExtensionFromMimeType(Object obj, String mimeType){
            try {
                if (mGetExtensionFromMimeTypeMethod != null) {
                    return (String) mGetExtensionFromMimeTypeMethod.invoke(obj, mimeType);
                } else {
                    throw new NoSuchMethodException("getExtensionFromMimeType");
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getMimeTypeFromExtension(Object obj, String extension){
            try {
                if (mGetMimeTypeFromExtensionMethod != null) {
                    return (String) mGetMimeTypeFromExtensionMethod.invoke(obj, extension);
                } else {
                    throw new NoSuchMethodException("getMimeTypeFromExtension");
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean hasExtension(Object obj, String extension){
            try {
                if (mHasExtensionMethod != null) {
                    // The boxed Boolean result is unboxed; a null return would throw and be
                    // rethrown as RuntimeException.
                    return (boolean) mHasExtensionMethod.invoke(obj, extension);
                } else {
                    throw new NoSuchMethodException("hasExtension");
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean hasMimeType(Object obj, String mimeType){
            try {
                if (mHasMimeTypeMethod != null) {
                    return (boolean) mHasMimeTypeMethod.invoke(obj, mimeType);
                } else {
                    throw new NoSuchMethodException("hasMimeType");
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
